package jp.co.quarorex.sppm.lock_task;

import android.app.admin.DevicePolicyManager;

/**
 * ロックタスク中に許可する機能 (DevicePolicyManager.LOCK_TASK_FEATURE_*)。
 * lock_task_feature_all_allow はすべての機能を許可するフラグの組です。
 */
public enum LockTaskFeature {
	lock_task_feature_system_info(DevicePolicyManager.LOCK_TASK_FEATURE_SYSTEM_INFO),
	lock_task_feature_notifications(DevicePolicyManager.LOCK_TASK_FEATURE_NOTIFICATIONS),
	lock_task_feature_home(DevicePolicyManager.LOCK_TASK_FEATURE_HOME),
	lock_task_feature_global_actions(DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS),
	lock_task_feature_overview(DevicePolicyManager.LOCK_TASK_FEATURE_OVERVIEW),
	lock_task_feature_keyguard(DevicePolicyManager.LOCK_TASK_FEATURE_KEYGUARD),
	lock_task_feature_all_allow(DevicePolicyManager.LOCK_TASK_FEATURE_SYSTEM_INFO
			| DevicePolicyManager.LOCK_TASK_FEATURE_NOTIFICATIONS
			| DevicePolicyManager.LOCK_TASK_FEATURE_HOME
			| DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS
			| DevicePolicyManager.LOCK_TASK_FEATURE_OVERVIEW
			| DevicePolicyManager.LOCK_TASK_FEATURE_KEYGUARD);

	private final int flag;

	LockTaskFeature(int flag) {
		this.flag = flag;
	}

	/**
	 * @return DevicePolicyManager.setLockTaskFeatures に渡すフラグ
	 */
	public int getFlag() {
		return flag;
	}
}
