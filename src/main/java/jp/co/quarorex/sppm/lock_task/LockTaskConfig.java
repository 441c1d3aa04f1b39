package jp.co.quarorex.sppm.lock_task;

import java.util.List;

/**
 * 
 * ロックタスク設定。<br>
 * ロックタスク対象のアクティビティ名を保持します。
 * 
 */
public interface LockTaskConfig {
	/**
	 * ロックタスク対象のパッケージ名を返します。
	 * 
	 * @return ロックタスク対象のパッケージ名
	 */
	public String getPackageName();

	/** パッケージリスト */
	public List getAppPackages();

	/**
	 * ロックタスク対象のアクティビティ名を返します。
	 * 
	 * @return ロックタスク対象のアクティビティ名
	 */
	public String getActivityClassName();
}
