/*
 * Returns PASSWORD_CHANGING while PasswordPolicyUtils.isLockScreenForeground returns true, and
 * otherwise defers along the chain.
 */
package jp.co.quarorex.sppm.device_control.password.check;

import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.PASSED;
import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.PASSWORD_CHANGING;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.password.PasswordCheckResult;
import jp.co.quarorex.sppm.device_control.password.PasswordPolicyUtils;
import jp.co.quarorex.sppm.device_control.password.PasswordResultSource;

public class PasswordChangingCheck extends ChainedPasswordCheck {

    private Context context;

    PasswordChangingCheck(PasswordResultSource next, Context context) {
        super(next);
        this.context = context;
    }

    @Override
    public PasswordCheckResult getResult() {
        // This is a nested ternary: a true result wins outright, and only otherwise is next asked,
        // with a null next giving PASSED.
        return PasswordPolicyUtils.isLockScreenForeground(context) ? PASSWORD_CHANGING
                : next != null ? next.getResult() : PASSED;
    }
}
