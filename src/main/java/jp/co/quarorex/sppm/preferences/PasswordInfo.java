/*
 * Preference record for device password state: failed attempts, lock, delete and wipe miss limits,
 * expiration timeouts, change and last-auth timestamps, no-password timeouts, reset stage and
 * reset password. Several values exist twice, under a main key and a key prefixed pom_, chosen by
 * an isPom flag; overloads without the flag use the main key. applyBundle imports a fixed set of
 * keys from a restrictions Bundle and commits once at the end.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import jp.co.quarorex.sppm.device_control.PassPolicy.PASSWORD_RESET_STAGE;

public class PasswordInfo extends SettingsInfoBase {

    public PasswordInfo(Context context) {
        super(context, PreferenceInfoType.password_info, true);
    }

    @Override
    void applyBundle(Bundle restrictions) {
        // Keys not tested below are ignored; for example no_password_enable_timeout, reset_stage
        // and reset_password are never taken from the Bundle, while the pom_ keys go to the isPom
        // true setters.
        for(String key : restrictions.keySet()) {
            if ("current_failed_password_attempts".equals(key))
                this.setFailedPasswordAttempts(restrictions.getInt(key));
            else if ("password_expiration_timeout".equals(key))
                this.setPasswordExpirationTimeout(restrictions.getLong(key));
            else if ("password_change_ts".equals(key))
                this.setPasswordChangeTs(restrictions.getLong(key));
            else if ("last_auth_ts".equals(key))
                this.setLastAuthTs(restrictions.getLong(key));
            else if("pom_password_expiration_timeout".equals(key))
                this.setPasswordExpirationTimeout(restrictions.getLong(key), true);
            else if("pom_password_change_ts".equals(key))
                this.setPasswordChangeTs(restrictions.getLong(key), true);
            else if("pom_no_password_enable_timeout".equals(key))
                this.setNoPasswordEnableTimeout(restrictions.getLong(key), true);
            else if("lock_miss_limit".equals(key))
                this.setLockMissLimit(restrictions.getInt(key));
            else if("del_miss_limit".equals(key))
                this.setDelMissLimit(restrictions.getInt(key));
            else if("wipe_miss_limit".equals(key))
                this.setWipeMissLimit(restrictions.getInt(key));

        }

        this.commit2();
    }

    /**
     * Zeroes both the main and pom_ timeouts, so hasNoPasswordEnabled returns false afterwards.
     */
    public void clearNoPasswordTimeouts() {
        this.setNoPasswordEnableTimeout(0, false);
        this.setNoPasswordEnableTimeout(0, true);
    }

    /**
     * Clears by saving an empty string under reset_password rather than removing the key.
     */
    public void clearResetPassword() { this.saveString("reset_password", ""); }

    public int getFailedPasswordAttempts() {
        return getInt("current_failed_password_attempts");
    }

    public int getDelMissLimit() {
        return getInt("del_miss_limit");
    }

    public long getLastAuthTs() { return getLong("last_auth_ts"); }

    public int getLockMissLimit() {
        return getInt("lock_miss_limit");
    }

    public long getNoPasswordEnableTimeout() {
        return getNoPasswordEnableTimeout(false);
    }

    public long getNoPasswordEnableTimeout(boolean isPom) {
        return getLong(isPom?"pom_no_password_enable_timeout":"no_password_enable_timeout");
    }

    public long getPasswordChangeTs() { return getPasswordChangeTs(false); }

    public long getPasswordChangeTs(boolean isPom) { return getLong(isPom?"pom_password_change_ts":"password_change_ts"); }

    public long getPasswordExpirationTimeout(boolean isPom) {
        return getLong(isPom?"pom_password_expiration_timeout":"password_expiration_timeout");
    }

    /**
     * A stored name that is not a PASSWORD_RESET_STAGE constant reads as NO_RESET.
     */
    public PASSWORD_RESET_STAGE getResetStage(boolean isPom) {
        String resetStageString = getString(isPom?"pom_reset_stage":"reset_stage");
        try {
            return PASSWORD_RESET_STAGE.valueOf(resetStageString);
        } catch (IllegalArgumentException e) {
            return PASSWORD_RESET_STAGE.NO_RESET;
        }
    }

    public String getResetPassword() { return getString("reset_password"); }

    public int getWipeMissLimit() {
        return getInt("wipe_miss_limit");
    }

    public boolean isChangePasswordStage() { return this.isChangePasswordStage(false); }

    /**
     * True only when the chosen key holds CHANGE_PASSWORD; NO_RESET or RESET give false.
     */
    public boolean isChangePasswordStage(boolean isPom) {
        PASSWORD_RESET_STAGE resetStage = getResetStage(isPom);
        return resetStage != null && resetStage.equals(PASSWORD_RESET_STAGE.CHANGE_PASSWORD);
    }

    public boolean isResetStage() {
        return this.isResetStage(false);
    }

    public boolean isResetStage(boolean isPom) {
        PASSWORD_RESET_STAGE resetStage = getResetStage(isPom);
        return resetStage != null && resetStage.equals(PASSWORD_RESET_STAGE.RESET);
    }

    /**
     * True when either timeout is above 0; for example main 0 and pom 300000 gives true.
     */
    public boolean hasNoPasswordEnabled() {
        long timeoutMain = getNoPasswordEnableTimeout();
        long timeoutPom = getNoPasswordEnableTimeout(true);

        return timeoutMain > 0 || timeoutPom > 0;
    }

    public void setFailedPasswordAttempts(int value) {
        this.saveInt("current_failed_password_attempts", value);
    }

    public void setDelMissLimit(int value) { this.saveInt("del_miss_limit", value); }

    public void setLastAuthTs(long value) { this.saveLong("last_auth_ts", value); }

    public void setLockMissLimit(int value) {
        this.saveInt("lock_miss_limit", value);
    }

    /**
     * Writes the main or pom_ key according to isPom; unlike the getter there is no overload
     * without the flag.
     */
    public void setNoPasswordEnableTimeout(long value, boolean isPom) {
        this.saveLong(isPom?"pom_no_password_enable_timeout":"no_password_enable_timeout", value);
    }

    public void setPasswordChangeTs(long value) { setPasswordChangeTs(value, false);}

    public void setPasswordChangeTs(long value, boolean isPom) { this.saveLong(isPom?"pom_password_change_ts":"password_change_ts", value);}

    public void setPasswordExpirationTimeout(long value) {
        this.setPasswordExpirationTimeout(value, false);
    }

    public void setPasswordExpirationTimeout(long value, boolean isPom) {
        this.saveLong(isPom?"pom_password_expiration_timeout":"password_expiration_timeout", value);
    }

    /**
     * A null stage is ignored. Only the main reset_stage key is written here; pom_reset_stage is
     * read by getResetStage but has no setter in this class.
     */
    public void setResetStage(PASSWORD_RESET_STAGE stageValue) {
        if(stageValue == null) return;

        this.saveString("reset_stage", stageValue.toString());
    }

    public void setResetPassword(String value) { this.saveString("reset_password", value); }

    public void setWipeMissLimit(int value) {
        this.saveInt("wipe_miss_limit", value);
    }
}
