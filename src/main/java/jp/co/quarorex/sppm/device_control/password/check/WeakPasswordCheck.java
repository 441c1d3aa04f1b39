/*
 * Tests the current password with DevicePolicyController.isPasswordSufficient. An insufficient
 * password ends the chain here with WEAK, REQUIRE_LOCK or PASSED, and only a sufficient one lets
 * the expiry and reset checks run.
 */
package jp.co.quarorex.sppm.device_control.password.check;

import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.PASSED;
import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.REQUIRE_LOCK;
import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.WEAK;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.password.PasswordCheckResult;
import jp.co.quarorex.sppm.device_control.password.PasswordPolicyUtils;
import jp.co.quarorex.sppm.device_control.password.PasswordResultSource;
import jp.co.quarorex.sppm.receiver.ScreenChangedReceiver;

public class WeakPasswordCheck extends ChainedPasswordCheck {

    private Context context;

    private DevicePolicyController deviceState;

    private boolean lockEnabled;

    WeakPasswordCheck(PasswordResultSource next, Context context, DevicePolicyController deviceState, boolean lockEnabled) {
        super(next);
        this.context = context;
        this.deviceState = deviceState;
        this.lockEnabled = lockEnabled;
    }

    @Override
    public PasswordCheckResult getResult() {

        // All three branches inside this block return, so an insufficient password never reaches
        // the later checks.
        if (!deviceState.isPasswordSufficient()) {

            // WEAK needs the screen to be on and no reminder to be due. If a reminder is due,
            // REQUIRE_LOCK is returned below whatever the screen state.
            if (ScreenChangedReceiver.isScreenOn() && !PasswordPolicyUtils.needsPasswordReminder(context, deviceState, lockEnabled)) {
                return WEAK;
            }

            if (PasswordPolicyUtils.needsPasswordReminder(context, deviceState, lockEnabled)) {
                return REQUIRE_LOCK;
            }

            // This is reached only when the screen is off and no reminder is due, so the check
            // passes instead of reporting WEAK.
            return PASSED;
        }

        return next != null ? next.getResult() : PASSED;
    }
}
