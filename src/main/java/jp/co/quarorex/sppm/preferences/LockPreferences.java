/*
 * Stores remote-lock data: lock state, lock and private lock commands, password-reset state, lock
 * and unlock passwords, tel and message strings. Enum values are stored as text and parsed back
 * with valueOf, falling back to UNLOCKED, UNLOCK or NO_PASSWORD_RESET whenever the stored or
 * incoming text is missing or unknown; applyBundle writes every recognized key and commits once.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.Set;

import jp.co.quarorex.sppm.lock.LockAction;
import jp.co.quarorex.sppm.lock.LockState;

public class LockPreferences extends SettingsInfoBase {

    public LockPreferences(Context context) {
        super(context, PreferenceInfoType.lock_info, true);
    }

    @Override
    void applyBundle(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        LockAction cmd;
        LockState state;
        PasswordResetState passReset;
        for (String key : keys) {
            if ("lock_state".equals(key)) {
                try {
                    state = LockState.valueOf(bundle.getString(key));
                } catch (Exception e) {
                    state = LockState.UNLOCKED;
                }
                setLockState(state);
            } else if ("lock_command".equals(key)) {
                try {
                    cmd = LockAction.valueOf(bundle.getString(key));
                } catch (Exception e) {
                    cmd = LockAction.UNLOCK;
                }
                setLockCommand(cmd);
            } else if ("private_lock_command".equals(key)) {
                try {
                    cmd = LockAction.valueOf(bundle.getString(key));
                } catch (Exception e) {
                    cmd = LockAction.UNLOCK;
                }
                setPrivateLockCommand(cmd);
            } else if ("password_reset_state".equals(key)) {
                try {
                    passReset = PasswordResetState.valueOf(bundle.getString(key));
                } catch (Exception e) {
                    passReset = PasswordResetState.NO_PASSWORD_RESET;
                }
                setPasswordResetState(passReset);
            } else if ("lock_password".equals(key)) {
                // Password, tel and message strings are stored as received, including null for a
                // value that is not a string.
                setLockPassword(bundle.getString(key));
            } else if ("unlock_password".equals(key)) {
                setUnlockPassword(bundle.getString(key));
            } else if ("lock_tel".equals(key)) {
                setLockTel(bundle.getString(key));
            } else if ("lock_msg".equals(key)) {
                setLockMsg(bundle.getString(key));
            }
        }
        commit2();
    }

    public void clearLockPassword() {
        // Clearing writes an empty string rather than removing the key, so getLockPassword returns
        // "" afterwards.
        saveString("lock_password", "");
    }

    public void clearUnlockPassword() {
        saveString("unlock_password", "");
    }

    public LockAction getLockCommand() {
        try {
            // Reading mirrors applyBundle's fallback: a missing or unparseable stored value
            // returns UNLOCK instead of throwing.
            return LockAction.valueOf(getString("lock_command"));
        } catch (Exception e) {
            return LockAction.UNLOCK;
        }
    }

    public String getLockMsg() {
        return getString("lock_msg");
    }

    public String getLockPassword() {
        return getString("lock_password");
    }

    public LockState getLockState() {
        try {
            // A missing or unknown stored state reads as UNLOCKED.
            return LockState.valueOf(getString("lock_state"));
        } catch (Exception e) {
            return LockState.UNLOCKED;
        }
    }

    public String getLockTel() {
        return getString("lock_tel");
    }

    public PasswordResetState getPasswordResetState() {
        try {
            // Falls back to NO_PASSWORD_RESET, the same default applyBundle uses.
            return PasswordResetState.valueOf(getString("password_reset_state"));
        } catch (Exception e) {
            return PasswordResetState.NO_PASSWORD_RESET;
        }
    }

    public LockAction getPrivateLockCommand() {
        try {
            return LockAction.valueOf(getString("private_lock_command"));
        } catch (Exception e) {
            return LockAction.UNLOCK;
        }
    }

    public String getUnlockPassword() {
        return getString("unlock_password");
    }

    public void setLockCommand(LockAction lockCommand) {
        // Stored via toString and read via valueOf, so the written text must be the constant's
        // name to read back; a null argument throws NullPointerException here.
        saveString("lock_command", lockCommand.toString());
    }

    public void setLockMsg(String lockMsg) {
        saveString("lock_msg", lockMsg);
    }

    public void setLockPassword(String lockPassword) {
        saveString("lock_password", lockPassword);
    }

    public void setLockState(LockState lockState) {
        saveString("lock_state", lockState.toString());
    }

    public void setLockTel(String lockTel) {
        saveString("lock_tel", lockTel);
    }

    public void setPasswordResetState(PasswordResetState passwordResetState) {
        saveString("password_reset_state", passwordResetState.toString());
    }

    public void setPrivateLockCommand(LockAction privateLockCommand) {
        saveString("private_lock_command", privateLockCommand.toString());
    }

    public void setUnlockPassword(String unlockPassword) {
        saveString("unlock_password", unlockPassword);
    }
}
