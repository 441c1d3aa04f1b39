/*
 * Creates the restrictor for one package: always a DevicePolicyAppHider, whose inner restrictor is
 * a PackageSuspender only when suspension is allowed and that suspender's isEliminated reports
 * true. In every other case the inner restrictor is a PermissiveRestrictionChecker.
 */
package jp.co.quarorex.sppm.app_control;

import android.app.admin.DevicePolicyManager;

public class DevicePolicyProvider implements PackageRestrictorFactory {
	private DevicePolicyManager devicePolicyManager;
	public DevicePolicyProvider(DevicePolicyManager devicePolicyManager) {
		this.devicePolicyManager = devicePolicyManager;
	}
	@Override
	public PackageRestrictor create(String packageName, boolean canSuspend) {
		PackageRestrictor packageSuspender = new PermissiveRestrictionChecker();
		PackageSuspender suspender = new PackageSuspender(devicePolicyManager, new PermissiveRestrictionChecker());
		// Both conditions are needed; with canSuspend false, isEliminated is never called.
		if (canSuspend) {
			if (suspender.isEliminated(packageName)) {
				packageSuspender = suspender;
			}
		}
		return new DevicePolicyAppHider(devicePolicyManager, packageSuspender);
	}
}
