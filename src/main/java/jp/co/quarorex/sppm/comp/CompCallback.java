package jp.co.quarorex.sppm.comp;

import jp.co.quarorex.sppm_setup.PostRecInfo;

/**
 * [SPPM] Work Profile 機能用のコールバック
 */
public interface CompCallback {
	/**
	 * ユーザートークン取得結果の受け渡しコールバック。
	 * 
	 * @param result 取得結果
	 */
	void onResult(PostRecInfo result);
	
	/**
	 * Work Profileの作成が完了した場合に呼び出される。
	 */
	void onFinished();
}
