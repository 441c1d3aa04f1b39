/*
 * Restrictor that lifts restrictions whatever the restrict argument says. It un-hides the package
 * from M and un-suspends it from N, always reports packages as restricted, and never as
 * eliminated.
 */
package jp.co.quarorex.sppm.app_control;

import android.app.admin.DevicePolicyManager;
import android.os.Build;

public class UnrestrictPolicy implements PackageRestrictor {
    private DevicePolicyManager devicePolicyManager;

    public UnrestrictPolicy(DevicePolicyManager devicePolicyManager) {
        this.devicePolicyManager = devicePolicyManager;
    }

    @Override
    public boolean setRestricted(String packageName, boolean restrict) {
        boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageRestrictor PackageRestrictor =
                    new DevicePolicyAppHider(devicePolicyManager, new PermissiveRestrictionChecker());
            // The call is on the left of &&, so it runs even after an earlier failure; the result
            // is true only if every attempted step succeeds. Below M nothing runs and true is
            // returned.
            result = PackageRestrictor.setRestricted(packageName, false) && result;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PackageRestrictor PackageRestrictor =
                    new PackageSuspender(devicePolicyManager, new PermissiveRestrictionChecker());
            result = PackageRestrictor.setRestricted(packageName, false) && result;
        }

        return result;
    }

    @Override
    public boolean isRestricted(String packageName) {
        return true;
    }

    @Override
    public boolean isEliminated(String packageName) {
        return false;
    }
}
