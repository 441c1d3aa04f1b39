package jp.co.quarorex.sppm.lock_task;

/**
 * 
 * 設定ステップインターフェイス
 * 
 */
public interface SetupStep {

	/**
	* 設定ステップを実行します。
	*/
	void execute();

}
