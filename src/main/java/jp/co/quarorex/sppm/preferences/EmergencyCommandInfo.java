/*
 * Stores the remote emergency commands and their parameters: a delete flag, four wipe flags, a
 * location command with interval and period, the factory-reset permission, mount and unmount
 * paths, a reboot mode, and the phone numbers allowed to trigger lock, unlock and wipe. It is
 * built with the base class's permanentlyUsed flag set. applyBundle maps each known Bundle key to
 * the stored key of the same name and commits once, while the setters only put values on the
 * editor. Phone-number lists are stored as JSON array strings via saveStringList and read back
 * through getStringList.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Set;

import jp.co.quarorex.sppm.location.LocationAction;

/**
 * 緊急コマンド設定クラスです。
 *
 */
public class EmergencyCommandInfo extends SettingsInfoBase {

    public EmergencyCommandInfo(final Context context) {
        super(context, PreferenceInfoType.emergency_command_info, true);
    }

    @Override
    void applyBundle(final Bundle bundle) {

        Set<String> keys = bundle.keySet();
        for (String key : keys) {

            // In every branch the stored key equals the Bundle key, so a Bundle from toBundle can
            // be applied again unchanged.
            if ("delete_command".equals(key)) {
                setDeleteCommand(bundle.getBoolean(key));
            } else if ("wipe_command".equals(key)) {
                setWipeCommand(bundle.getBoolean(key));
            } else if ("location_command".equals(key)) {
                LocationAction action;
                try {
                    // A missing key gives valueOf(null), which throws NullPointerException, and an
                    // unknown name throws IllegalArgumentException. Both are caught and become
                    // NOTHING.
                    action = LocationAction.valueOf(bundle.getString(key));
                } catch (Exception e) {
                    action = LocationAction.NOTHING;
                }
                setLocationCommand(action);
            } else if ("location_interval".equals(key)) {
                // Bundle.getInt returns 0 when the key holds another type, so an interval sent as
                // a string is stored as 0.
                setLocationInterval(bundle.getInt(key));
            } else if ("location_period".equals(key)) {
                setLocationPeriod(bundle.getInt(key));
            } else if ("allow_factory_reset".equals(key)) {
                // Unknown keys are ignored.
                setAllowFactoryReset(bundle.getBoolean(key));
            } else if ("external_mount_path".equals(key)) {
                // Paths are stored as given; a non-string Bundle value is stored as null.
                setExternalMountPath(bundle.getString(key));
            } else if ("internal_mount_path".equals(key)) {
                setInternalMountPath(bundle.getString(key));
            } else if ("unmount_path".equals(key)) {
                setUnmountPath(bundle.getString(key));
            } else if ("lock_trigger_numbers".equals(key)) {
                // The trigger-number strings are saved exactly as the Bundle holds them.
                // setLockTriggerNumbers and its siblings build the string from a List with
                // saveStringList instead.
                saveString(key, bundle.getString(key));
            } else if ("unlock_trigger_numbers".equals(key)) {
                saveString(key, bundle.getString(key));
            } else if ("wipe_trigger_numbers".equals(key)) {
                saveString(key, bundle.getString(key));
            } else if ("force_wipe_command".equals(key)) {
                // The force-wipe, reboot-mode, private-wipe and force-private-wipe flags are saved
                // straight under their Bundle key, without going through their setters.
                saveBoolean(key, bundle.getBoolean(key));
            } else if ("reboot_mode".equals(key)) {
                saveBoolean(key, bundle.getBoolean(key));
            } else if ("private_wipe_command".equals(key)) {
                saveBoolean(key, bundle.getBoolean(key));
            } else if ("force_private_wipe_command".equals(key)) {
                saveBoolean(key, bundle.getBoolean(key));
            }
        }
        // One commit after the loop covers every key put above.
        commit2();

    }

    /**
     * 外部マウントパスを取得します。
     * @return
     */
    public String getExternalMountPath() {
        return getString("external_mount_path");
    }

    /**
     * 内部マウントパスを取得します。
     * @return
     */
    public String getInternalMountPath() {
        return getString("internal_mount_path");
    }

    /**
     * 測位方式
     *
     * @return
     */
    public LocationAction getLocationCommand() {

        try {
            // The same fallback as in applyBundle applies here. A missing or unknown stored name
            // reads as NOTHING, so callers always get a LocationAction constant.
            return LocationAction.valueOf(getString("location_command"));
        } catch (Exception e) {
            return LocationAction.NOTHING;
        }
    }

    /**
     * 測位間隔
     *
     * @return
     */
    public int getLocationInterval() {
        // Read through the base getInt; the value comes from setLocationInterval or the
        // location_interval Bundle key.
        return getInt("location_interval");
    }

    /**
     * 測位周期
     *
     * @return
     */
    public int getLocationPeriod() {
        return getInt("location_period");
    }

    /**
     * アンマウントパスを取得します。
     * @return
     */
    public String getUnmountPath() {
        return getString("unmount_path");
    }


    /**
     * 再起動フラグの取得
     * @return 通常モード：false　再起動モード：true
     */
    public boolean isRebootMode() {
        return getBoolean("reboot_mode");
    }

    /**
     * ロックが許可されている電話番号リストを取得します。
     *
     * @return 電話番号リスト
     */
    public List getLockTriggerNumbers() {
        // Decoding of the stored string is left to getStringList; the List is returned raw.
        List<String> list = getStringList("lock_trigger_numbers");
        return list;
    }

    /**
     * ロック解除が許可されている電話番号リストを取得します。
     *
     * @return 電話番号リスト
     */
    public List getUnlockTriggerNumbers() {
        List<String> list = getStringList("unlock_trigger_numbers");
        return list;
    }

    /**
     * リモートワイプが許可されている電話番号リストを取得します。
     *
     * @return 電話番号リスト
     */
    public List getWipeTriggerNumbers() {
        List<String> list = getStringList("wipe_trigger_numbers");
        return list;
    }

    public boolean isDeleteCommand() {
        return getBoolean("delete_command");
    }

    /**
     * FORCEのWIPE 時はtrue
     * @return
     */
    public boolean isForcePrivateWipeCommand() {
        return getBoolean("force_private_wipe_command");
    }

    /**
     * FORCEのWIPE時はtrue
     *
     * @return
     */
    public boolean isForceWipeCommand() {
        return getBoolean("force_wipe_command");
    }

    /**
     * プライベートワイプコマンドの有無を取得します。
     */
    public boolean isPrivateWipeCommand() {
        return getBoolean("private_wipe_command");
    }

    /**
     * いずれかのワイプコマンドがあるか否かを取得します。
     * @return
     */
    public boolean hasAnyWipeCommand() {
        // True if any of wipe_command, force_wipe_command, private_wipe_command or
        // force_private_wipe_command is set. delete_command is not counted.
        return (isWipeCommand() || isForceWipeCommand() || isPrivateWipeCommand() || isForcePrivateWipeCommand());
    }

    /**
     * ワイプコマンドの有無を取得します。
     *
     * @return
     */
    public boolean isWipeCommand() {
        return getBoolean("wipe_command");
    }

    /**
     * ファクトリーリセット（工場出荷状態に戻す）を許可しているか否か。
     *
     * @return
     */
    public boolean isAllowFactoryReset() {
        return getBoolean("allow_factory_reset");
    }

    /**
     * ファクトリーリセット（工場出荷状態に戻す）を許可するか否か。
     */
    public void setAllowFactoryReset(final boolean bool) {
        saveBoolean("allow_factory_reset", bool);
    }

    /**
     * 削除コマンドを保存します。
     *
     * @param enable
     */
    public void setDeleteCommand(final boolean enable) {
        saveBoolean("delete_command", enable);
    }

    /**
     * 外部マウントパスを保存します。
     * @param value
     */
    public void setExternalMountPath(String value) {
        saveString("external_mount_path", value);
    }

    /**
     * ForceのWipeがあった場合はtrue
     * @param value
     */
    public void setForcePrivateWipeCommand(boolean value) {
        saveBoolean("force_private_wipe_command", value);
    }

    /**
     * ForceのWipeがあった場合はtrue
     * @param value
     */
    public void setForceWipeCommand(boolean value) {
        saveBoolean("force_wipe_command", value);
    }

    /**
     * 内部マウントパスを保存します。
     * @param value
     */
    public void setInternalMountPath(String value) {
        saveString("internal_mount_path", value);
    }

    /**
     * 測位方式を保存します。
     *
     * @param action
     */
    public void setLocationCommand(final LocationAction action) {
        // getLocationCommand parses this with valueOf, so toString must give the constant's name
        // or the getter falls back to NOTHING. A null action throws here.
        saveString("location_command", action.toString());
    }

    /**
     * 測位間隔を保存します。
     *
     * @param interval
     */
    public void setLocationInterval(final int interval) {
        saveInt("location_interval", interval);
    }

    /**
     * 測位周期を保存します。
     *
     * @param period
     */
    public void setLocationPeriod(final int period) {
        saveInt("location_period", period);
    }

    /**
     * ロックが許可されている電話番号リストを保存します。
     *
     * @param triggerNumbers 電話番号リスト
     */
    public void setLockTriggerNumbers(List triggerNumbers) {
        // saveStringList turns the list into JSON array text, so a two-element list is stored as
        // one string holding a two-element array.
        saveStringList("lock_trigger_numbers", triggerNumbers);
    }

    public void setPrivateWipeCommand(boolean value) {
        saveBoolean("private_wipe_command", value);
    }

    /**
     * 再起動モードを保存します。
     *
     * @param rebootmode 通常モード：false 再起動モード：true
     */
    public void setRebootMode(boolean rebootmode) {
        saveBoolean("reboot_mode", rebootmode);
    }

    /**
     * ロック解除が許可されている電話番号リストを保存します。
     *
     * @param triggerNumbers 電話番号リスト
     */
    public void setUnlockTriggerNumbers(List triggerNumbers) {
        saveStringList("unlock_trigger_numbers", triggerNumbers);
    }

    /**
     * アンマウントパスを保存します。
     * @param value
     */
    public void setUnmountPath(String value) {
        saveString("unmount_path", value);
    }

    /**
     * ワイプコマンドを保存します。
     *
     * @param enable
     */
    public void setWipeCommand(boolean enable) {
        saveBoolean("wipe_command", enable);
    }

    /**
     * リモートワイプが許可されている電話番号リストを保存します。
     *
     * @param triggerNumbers 電話番号リスト
     */
    public void setWipeTriggerNumbers(List triggerNumbers) {
        saveStringList("wipe_trigger_numbers", triggerNumbers);
    }
}
