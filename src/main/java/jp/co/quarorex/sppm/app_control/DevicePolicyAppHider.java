/*
 * Wraps another PackageRestrictor and turns its decisions into the hidden state of apps through
 * DevicePolicyManager, using the admin component of a DevicePolicyController built on the
 * application context. setRestricted asks the delegate first and calls setApplicationHidden only
 * when the current hidden state, read by isEliminated, differs from the requested one. Every
 * method reports false below API 23.
 */
package jp.co.quarorex.sppm.app_control;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.os.Build;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm_setup.SppmApplication;

@TargetApi(23)
public class DevicePolicyAppHider implements PackageRestrictor {

    private DevicePolicyManager devicePolicyManager;
    private DevicePolicyController deviceSettings;
    private PackageRestrictor delegate;


    public DevicePolicyAppHider(DevicePolicyManager devicePolicyManager, PackageRestrictor delegate) {
        this.devicePolicyManager = devicePolicyManager;
        this.delegate = delegate;

        deviceSettings = new DevicePolicyController(SppmApplication.getAppContext());
    }


    @Override
    public boolean isRestricted(String apkPackageName) {
        // Runs setRestricted with false, so for a package the delegate accepts this also makes it
        // visible again when it is hidden.
        return setRestricted(apkPackageName, false);
    }


    @Override
    public boolean setRestricted(String apkPackageName, boolean ignore) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;

        // the hidden state is only changed when the delegate accepts the package
        if (delegate.isRestricted(apkPackageName)) {
            // Example: requesting true for a package that is already hidden returns true without
            // any call to the manager.
            if (ignore != isEliminated(apkPackageName))
                return devicePolicyManager.setApplicationHidden(deviceSettings.getAdminComponent(), apkPackageName, ignore);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean isEliminated(String apkPkgName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        return devicePolicyManager.isApplicationHidden(deviceSettings.getAdminComponent(), apkPkgName);
    }
}
