/*
 * Reports whether a password change is due. When it is, the result is REQUIRE_LOCK if a reminder
 * is needed and EXPIRED otherwise. When it is not, the check defers to the next source, or gives
 * PASSED at the end of the chain. The lockEnabled flag is forwarded unchanged to both
 * PasswordPolicyUtils calls.
 */
package jp.co.quarorex.sppm.device_control.password.check;

import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.EXPIRED;
import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.PASSED;
import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.REQUIRE_LOCK;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.password.PasswordCheckResult;
import jp.co.quarorex.sppm.device_control.password.PasswordPolicyUtils;
import jp.co.quarorex.sppm.device_control.password.PasswordResultSource;

public class ExpiryCheck extends ChainedPasswordCheck {

    private Context context;

    private DevicePolicyController deviceState;

    private boolean lockEnabled;

    ExpiryCheck(PasswordResultSource next, Context context, DevicePolicyController deviceState, boolean lockEnabled) {
        super(next);
        this.context = context;
        this.deviceState = deviceState;
        this.lockEnabled = lockEnabled;
    }

    @Override
    public PasswordCheckResult getResult() {

        if (PasswordPolicyUtils.isPasswordChangeDueFor(context, lockEnabled)) {

            // The reminder test runs only once the change is due, so REQUIRE_LOCK outranks EXPIRED
            // but never appears while the password is not yet due.
            if (PasswordPolicyUtils.needsPasswordReminder(context, deviceState, lockEnabled)) {
                return REQUIRE_LOCK;
            }

            return EXPIRED;
        }

        return next != null ? next.getResult() : PASSED;
    }
}
