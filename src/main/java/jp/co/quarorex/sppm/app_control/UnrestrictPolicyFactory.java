/*
 * Factory that returns a new UnrestrictPolicy on the shared DevicePolicyManager for every call,
 * ignoring both the package name and the boolean.
 */
package jp.co.quarorex.sppm.app_control;

import android.app.admin.DevicePolicyManager;

public class UnrestrictPolicyFactory  implements PackageRestrictorFactory {
    private DevicePolicyManager devicePolicyManager;

    public UnrestrictPolicyFactory(DevicePolicyManager devicePolicyManager) {
        this.devicePolicyManager = devicePolicyManager;
    }

    @Override
    public PackageRestrictor create(String packageName, boolean restrict) {
        return new UnrestrictPolicy(devicePolicyManager);
    }
}
