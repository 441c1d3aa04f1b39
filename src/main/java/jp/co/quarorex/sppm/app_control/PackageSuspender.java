/*
 * Suspends or unsuspends one package through DevicePolicyManager on API 24 and later, acting only
 * on packages the wrapped delegate reports as restricted. isEliminated reads the current
 * suspension state, and setRestricted uses it to skip redundant calls and to check that a change
 * took effect.
 */
package jp.co.quarorex.sppm.app_control;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.pm.PackageManager;
import android.os.Build;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm_setup.SppmApplication;

@TargetApi(24)
public class PackageSuspender implements PackageRestrictor {

    private DevicePolicyManager         devicePolicyManager;
    private PackageRestrictor           delegate;
    private DevicePolicyController      adminProvider;

    public PackageSuspender(DevicePolicyManager manager, PackageRestrictor delegate) {
        this.devicePolicyManager = manager;
        this.delegate = delegate;
        this.adminProvider = new DevicePolicyController(SppmApplication.getAppContext());
    }

    @Override
    public boolean isRestricted(String packageName) {
        // With false, this unsuspends a delegate-restricted package and returns true once it is
        // unsuspended; it returns false below API 24 or when the delegate does not restrict the
        // package.
        return setRestricted(packageName, false);
    }

    @Override
    public boolean setRestricted(String packageName, boolean restricted) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false;
        if (!delegate.isRestricted(packageName)) return false;
        // The state is changed only when it differs, then read back. For example, restricted=true
        // on an unsuspended package returns true only if it now reads as suspended.
        if (restricted != isEliminated(packageName)) {
            devicePolicyManager.setPackagesSuspended(adminProvider.getAdminComponent(), new String[]{packageName}, restricted);
            return restricted == isEliminated(packageName);
        }
        return true;
    }

    @Override
    public boolean isEliminated(String packageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false;
        boolean isSuspended = false;
        try {
            // If the package name is not found, the exception is logged and the package counts as
            // not suspended.
            isSuspended = devicePolicyManager.isPackageSuspended(adminProvider.getAdminComponent(), packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isSuspended;
    }
}
