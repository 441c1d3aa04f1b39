/*
 * Builds a PackageSuspender for one package, choosing what it delegates to. When allowLauncher is
 * true and the package is already eliminated by the hider, the suspender delegates to a
 * DevicePolicyAppHider. Otherwise it delegates to a permissive checker.
 */
package jp.co.quarorex.sppm.app_control;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.N)
public class SuspendPolicyFactory implements PackageRestrictorFactory {
    private DevicePolicyManager devicePolicyManager;

    public SuspendPolicyFactory(DevicePolicyManager devicePolicyManager) {
        this.devicePolicyManager = devicePolicyManager;
    }

    @Override
    public PackageRestrictor create(String packageName, boolean allowLauncher) {
        PackageRestrictor next = new PermissiveRestrictionChecker();

        PackageRestrictor hiddenPolicy =
                new DevicePolicyAppHider(devicePolicyManager, new PermissiveRestrictionChecker());
        // The hider is queried only when allowLauncher is true.
        if (allowLauncher && hiddenPolicy.isEliminated(packageName)) {
            next = hiddenPolicy;
        }

        return new PackageSuspender(devicePolicyManager, next);
    }
}
