package jp.co.quarorex.sppm.lock2;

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
