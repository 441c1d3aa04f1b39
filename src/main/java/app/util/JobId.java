/*
 * Names job identifiers, each tied to a fixed integer code (10001 to 10003) that getCode returns.
 */
package app.util;

/**
 * JobId
 *
 */
public enum JobId {

	/**
	 * バインドチェックに使用するJobID
	 */
	COMP_BIND_CHECK_JOB (10001),

	/**
	 * 監視対象関連情報を取得するジョブ
	 */
	MONITORING_DATA_GET_JOB (10002),

	/**
	 * 端末認証用のテスト
	 */
	ATTESTATION_TEST_JOB (10003)
	;

	JobId(int code) {
		this.code = code;
	}
	private int code;
	public int getCode() {
		return code;
	}
}
