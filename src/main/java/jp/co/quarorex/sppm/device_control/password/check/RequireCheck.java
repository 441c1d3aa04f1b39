/*
 * Head of the factory's chain: it returns NOT_REQUIRE_CHECK when PolicyRequirement.isRequired is
 * false, which skips every later check; otherwise it defers.
 */
package jp.co.quarorex.sppm.device_control.password.check;

import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.NOT_REQUIRE_CHECK;
import static jp.co.quarorex.sppm.device_control.password.PasswordCheckResult.PASSED;

import jp.co.quarorex.sppm.device_control.password.PasswordCheckResult;
import jp.co.quarorex.sppm.device_control.password.PasswordResultSource;

public class RequireCheck extends ChainedPasswordCheck {

    private PolicyRequirement requirement;

    RequireCheck(PasswordResultSource next, PolicyRequirement requirement) {
        super(next);
        this.requirement = requirement;
    }

    @Override
    public PasswordCheckResult getResult() {

        // The requirement was built from the pass policy plus the maintenance and repair flags, so
        // those inputs decide whether anything further runs.
        if (!requirement.isRequired()) {
            return NOT_REQUIRE_CHECK;
        }

        return next != null ? next.getResult() : PASSED;
    }
}
