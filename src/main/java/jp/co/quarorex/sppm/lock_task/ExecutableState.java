package jp.co.quarorex.sppm.lock_task;

/**
 * ロックタスクを開始できるかどうかの判定結果。
 */
enum ExecutableState {
	/** 開始できる */
	EXECUTABLE,
	/** 開始できない */
	NOT_EXECUTABLE,
	/** 今は開始できないが、後で再試行する */
	NOT_EXECUTABLE_RETRY;

	/**
	 * @return 後で再試行するか
	 */
	boolean isRetryable() {
		return this == NOT_EXECUTABLE_RETRY;
	}
}
