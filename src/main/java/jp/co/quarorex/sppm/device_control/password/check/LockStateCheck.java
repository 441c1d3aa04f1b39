/*
 * Ends the chain with NOT_REQUIRE_CHECK while DevicePolicyController.isAdminActive returns false;
 * otherwise it defers to the next check, or gives PASSED when there is none.
 */
package jp.co.quarorex.sppm.device_control.password.check;

import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.NOT_REQUIRE_CHECK;
import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.PASSED;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.password.PasswordCheckResult;
import jp.co.quarorex.sppm.device_control.password.PasswordResultSource;

public class LockStateCheck extends ChainedPasswordCheck {

    private DevicePolicyController deviceState;

    LockStateCheck(PasswordResultSource next, DevicePolicyController deviceState) {
        super(next);
        this.deviceState = deviceState;
    }

    @Override
    public PasswordCheckResult getResult() {

        // The factory places this before the changing, weak, expiry and reset checks, so they only
        // ever run while the admin is active.
        if (!deviceState.isAdminActive()) {
            return NOT_REQUIRE_CHECK;
        }

        return next != null ? next.getResult() : PASSED;
    }
}
