package jp.co.quarorex.sppm.lock_task;

import android.os.UserManager;

/**
 * ロックタスク中に保存・適用するユーザ制限のキー。
 * lock_task_feature だけはユーザ制限ではなく、ロックタスク機能フラグ(int)を表します。
 */
public enum RestrictionKey {
	disallow_add_user(UserManager.DISALLOW_ADD_USER),
	disallow_adjust_volume(UserManager.DISALLOW_ADJUST_VOLUME),
	disallow_factory_reset(UserManager.DISALLOW_FACTORY_RESET),
	disallow_mount_physical_media(UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA),
	disallow_safe_boot(UserManager.DISALLOW_SAFE_BOOT),
	disallow_system_error_dialogs(UserManager.DISALLOW_SYSTEM_ERROR_DIALOGS),
	disallow_create_windows(UserManager.DISALLOW_CREATE_WINDOWS),
	lock_task_feature(null);

	/** UserManager のユーザ制限名 */
	private final String restrictionKey;

	RestrictionKey(String restrictionKey) {
		this.restrictionKey = restrictionKey;
	}

	/**
	 * @return ユーザ制限なら true
	 */
	public boolean isUserRestriction() {
		return restrictionKey != null;
	}

	/**
	 * @return UserManager のユーザ制限名 (lock_task_feature は null)
	 */
	public String getRestrictionKey() {
		return restrictionKey;
	}
}
