/*
 * Returns RESET_PASSWORD while the stored PasswordInfo reports the change-password stage, and
 * otherwise defers to the next source or gives PASSED.
 */
package jp.co.quarorex.sppm.device_control.password.check;

import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.PASSED;
import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.RESET_PASSWORD;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.password.PasswordCheckResult;
import jp.co.quarorex.sppm.device_control.password.PasswordResultSource;
import jp.co.quarorex.sppm.preferences.PasswordInfo;

public class ResetPasswordCheck extends ChainedPasswordCheck {

    private Context context;

    ResetPasswordCheck(PasswordResultSource next, Context context) {
        super(next);
        this.context = context;
    }

    @Override
    public PasswordCheckResult getResult() {
        // A new PasswordInfo is created on each call, so the stage is read fresh on every
        // evaluation. With the factory's null next, this yields PASSED.
        return new PasswordInfo(context).isChangePasswordStage() ? RESET_PASSWORD
                : next != null ? next.getResult() : PASSED;
    }
}
