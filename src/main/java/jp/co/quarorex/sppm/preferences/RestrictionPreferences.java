/*
 * Abstract store for lock-task user-restriction flags and a lock-task feature value, keyed by
 * RestrictionKey strings. Subclasses choose the store through PreferenceInfoType; callers move all
 * values at once with loadBundle and saveBundle, and applyBundle routes incoming bundles through
 * saveBundle so both paths share one key mapping.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.Set;

import jp.co.quarorex.sppm.lock_task.LockTaskFeature;
import jp.co.quarorex.sppm.lock_task.RestrictionKey;
import jp.co.quarorex.sppm.lock_task.RestrictionStore;

/**
 * ロックタスクの機能とユーザ制限を保持する抽象基底クラス。
 *
 * @see LockTaskStatePreferences
 * @see LockTaskPolicyPreferences
 */
public abstract class RestrictionPreferences extends SettingsInfoBase implements RestrictionStore {

    /**
     * Key strings come from RestrictionKey.toString, so the stored key changes if that string form
     * changes, and values saved under the old text are no longer read.
     */
    private static final String KEY_ADD_USER_DISALLOWED
            = RestrictionKey.disallow_add_user.toString();

    private static final String KEY_ADJUST_VOLUME_DISALLOWED
            = RestrictionKey.disallow_adjust_volume.toString();

    private static final String KEY_FACTORY_RESET_DISALLOWED
            = RestrictionKey.disallow_factory_reset.toString();

    private static final String KEY_MOUNT_PHYSICAL_MEDIA_DISALLOWED
            = RestrictionKey.disallow_mount_physical_media.toString();

    private static final String KEY_SAFE_BOOT_DISALLOWED
            = RestrictionKey.disallow_safe_boot.toString();

    private static final String KEY_SYSTEM_ERROR_DIALOGS_DISALLOWED
            = RestrictionKey.disallow_system_error_dialogs.toString();

    private static final String KEY_CREATE_WINDOWS_DISALLOWED
            = RestrictionKey.disallow_create_windows.toString();

    /**
     * Holds an int flag value, not a boolean; it is read and written with getInt and saveInt.
     */
    private static final String KEY_LOCK_TASK_FEATURE
            = RestrictionKey.lock_task_feature.toString();

    protected RestrictionPreferences(Context context, PreferenceInfoType type) {
        super(context, type);
    }

    /**
     * These private readers are used only by loadBundle; outside code reads flags through the
     * bundle or getBoolean.
     */
    private boolean isAddUserDisallowed() {
        return getBoolean(KEY_ADD_USER_DISALLOWED);
    }

    private boolean isAdjustVolumeDisallowed() {
        return getBoolean(KEY_ADJUST_VOLUME_DISALLOWED);
    }

    private boolean isCreateWindowsDisallowed() {
        return getBoolean(KEY_CREATE_WINDOWS_DISALLOWED);
    }

    private boolean isFactoryResetDisallowed() {
        return getBoolean(KEY_FACTORY_RESET_DISALLOWED);
    }

    private boolean isMountPhysicalMediaDisallowed() {
        return getBoolean(KEY_MOUNT_PHYSICAL_MEDIA_DISALLOWED);
    }

    private boolean isSafeBootDisallowed() {
        return getBoolean(KEY_SAFE_BOOT_DISALLOWED);
    }

    private boolean isSystemErrorDialogsDisallowed() {
        return getBoolean(KEY_SYSTEM_ERROR_DIALOGS_DISALLOWED);
    }

    private int getLockTaskFeature() {
        return getInt(KEY_LOCK_TASK_FEATURE);
    }

    @Override
    void applyBundle(Bundle bundle) {
        // saveBundle commits, so applyBundle needs no commit of its own.
        saveBundle(bundle);
    }

    /**
     * Clears all seven restrictions and sets the feature value to the all-allow flag, then
     * commits, so subclasses can call this as a complete reset.
     */
    protected void resetDefaults() {
        setAddUserDisallowed(false);
        setAdjustVolumeDisallowed(false);
        setFactoryResetDisallowed(false);
        setMountPhysicalMediaDisallowed(false);
        setSafeBootDisallowed(false);
        setSystemErrorDialogsDisallowed(false);
        setCreateWindowsDisallowed(false);
        setLockTaskFeature(LockTaskFeature.lock_task_feature_all_allow.getFlag());
        commit2();
    }

    public void setAddUserDisallowed(boolean addUserDisables) {
        saveBoolean(KEY_ADD_USER_DISALLOWED, addUserDisables);
    }

    public void setAdjustVolumeDisallowed(boolean adjustVolumeDisables) {
        saveBoolean(KEY_ADJUST_VOLUME_DISALLOWED, adjustVolumeDisables);
    }

    public void setCreateWindowsDisallowed(boolean createWindowsDisables) {
        saveBoolean(KEY_CREATE_WINDOWS_DISALLOWED, createWindowsDisables);
    }

    public void setFactoryResetDisallowed(boolean factoryResetDisables) {
        saveBoolean(KEY_FACTORY_RESET_DISALLOWED, factoryResetDisables);
    }

    public void setMountPhysicalMediaDisallowed(boolean mountPhysicalMediaDisables) {
        saveBoolean(KEY_MOUNT_PHYSICAL_MEDIA_DISALLOWED, mountPhysicalMediaDisables);
    }

    public void setSafeBootDisallowed(boolean safeBootDisables) {
        saveBoolean(KEY_SAFE_BOOT_DISALLOWED, safeBootDisables);
    }

    public void setSystemErrorDialogsDisallowed(boolean systemErrorDialogsDisables) {
        saveBoolean(KEY_SYSTEM_ERROR_DIALOGS_DISALLOWED, systemErrorDialogsDisables);
    }

    public void setLockTaskFeature(int lockTaskFeature) {
        // Stores the raw int; no check against LockTaskFeature flags happens here.
        saveInt(KEY_LOCK_TASK_FEATURE, lockTaskFeature);
    }

    /**
     * @return 各種設定値を保持した Bundle
     */
    @Override
    public Bundle loadBundle() {
        // Always returns all eight keys, even ones never stored, with values from the base
        // getters' defaults; the result can be passed straight to saveBundle to restore the same
        // state.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_ADD_USER_DISALLOWED, isAddUserDisallowed());
        bundle.putBoolean(KEY_ADJUST_VOLUME_DISALLOWED, isAdjustVolumeDisallowed());
        bundle.putBoolean(KEY_FACTORY_RESET_DISALLOWED, isFactoryResetDisallowed());
        bundle.putBoolean(KEY_MOUNT_PHYSICAL_MEDIA_DISALLOWED, isMountPhysicalMediaDisallowed());
        bundle.putBoolean(KEY_SAFE_BOOT_DISALLOWED, isSafeBootDisallowed());
        bundle.putBoolean(KEY_SYSTEM_ERROR_DIALOGS_DISALLOWED, isSystemErrorDialogsDisallowed());
        bundle.putBoolean(KEY_CREATE_WINDOWS_DISALLOWED, isCreateWindowsDisallowed());
        bundle.putInt(KEY_LOCK_TASK_FEATURE, getLockTaskFeature());
        return bundle;
    }

    /**
     * Bundle を元にストアの設定を保存する。
     *
     * @param assign 各種設定値を保持した Bundle
     */
    @Override
    public void saveBundle(Bundle assign) {
        // Partial bundles update only the keys they contain, and unknown keys are ignored.
        // getBoolean and getInt return false and 0 for a value of the wrong type, so the feature
        // entry sent as a String stores 0.
        Set<String> keys = assign.keySet();
        for (String key : keys) {
            if (KEY_ADD_USER_DISALLOWED.equals(key)) {
                setAddUserDisallowed(assign.getBoolean(key));
            } else if (KEY_ADJUST_VOLUME_DISALLOWED.equals(key)) {
                setAdjustVolumeDisallowed(assign.getBoolean(key));
            } else if (KEY_FACTORY_RESET_DISALLOWED.equals(key)) {
                setFactoryResetDisallowed(assign.getBoolean(key));
            } else if (KEY_MOUNT_PHYSICAL_MEDIA_DISALLOWED.equals(key)) {
                setMountPhysicalMediaDisallowed(assign.getBoolean(key));
            } else if (KEY_SAFE_BOOT_DISALLOWED.equals(key)) {
                setSafeBootDisallowed(assign.getBoolean(key));
            } else if (KEY_SYSTEM_ERROR_DIALOGS_DISALLOWED.equals(key)) {
                setSystemErrorDialogsDisallowed(assign.getBoolean(key));
            } else if (KEY_CREATE_WINDOWS_DISALLOWED.equals(key)) {
                setCreateWindowsDisallowed(assign.getBoolean(key));
            } else if (KEY_LOCK_TASK_FEATURE.equals(key)) {
                setLockTaskFeature(assign.getInt(key));
            }
        }
        // A single commit after the loop writes every changed key together; an empty bundle still
        // commits.
        commit2();
    }

    @Override
    public boolean getBoolean(String key) {
        // Delegates unchanged to the SettingsInfoBase lookup; this public override is the form
        // callers of this type use.
        return super.getBoolean(key);
    }
}
