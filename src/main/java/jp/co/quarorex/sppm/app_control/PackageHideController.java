/*
 * Applies restrict-app policies and toggles the hidden state of single packages. applyToPackages
 * proceeds only for a device owner, or a profile owner on an affiliated managed profile, on API 23
 * or later; it asks RestrictAppsChecker whether every target is restricted, then hands the policy
 * to the application's MdmManager, or removes it there when the policy is null. applyHidden and
 * the two mode setters go through RestrictAppPolicyChecker, but only for packages the package
 * manager can find.
 */
package jp.co.quarorex.sppm.app_control;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

import app.util.PackageManagerWrapper;
import jp.co.quarorex.android.mdm.MdmManager;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm_setup.SppmApplication;

@TargetApi(Build.VERSION_CODES.M)
public class PackageHideController {

    private Context context;


    public PackageHideController(Context context) {
        this.context = context;
    }


    private boolean applyHidden(String packageName, boolean restricted) {
        PackageManagerWrapper pm = new PackageManagerWrapper(context);
        // The flags widen the lookup to uninstalled packages and disabled components; when no info
        // comes back nothing is changed and false is returned.
        PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES
                | PackageManager.GET_DISABLED_COMPONENTS);
        if (info != null) {
            RestrictAppPolicyChecker policyChecker = new RestrictAppPolicyChecker();
            return policyChecker.applyHidden(packageName, restricted);
        }

        return false;
    }


    public boolean applyToPackage(RestrictAppPolicy policy, String apkPackageName) {
        return applyToPackages(policy, Arrays.asList(apkPackageName));
    }


    public boolean applyToPackages(RestrictAppPolicy policy, List targetPackages) {
        DevicePolicyController settings = new DevicePolicyController(context);

        if (!settings.isDeviceOrProfileOwner()) return false;
        if (settings.isProfileOwner() && !settings.isManagedProfileWithAffiliation()) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;

        RestrictAppsChecker checker = new RestrictAppsChecker(policy, targetPackages);
        // Computed before the policy reaches MdmManager, so the result reflects the checker and
        // not the outcome of applying the policy.
        boolean allRestricted = checker.isAllRestricted();

        MdmManager mdmManager = ((SppmApplication)SppmApplication.getAppContext()).getMdmManager();

        if (policy == null) mdmManager.removeRestrictAppPolicy();
        else mdmManager.applyRestrictAppPolicy(policy);

        return allRestricted;
    }



    public boolean setEpsMode(boolean useEps) {
        return applyHidden("com.nttdocomo.android.epsmodecontrol", useEps);
    }


    public boolean setEmergencyMode(boolean useMode) {
        return applyHidden("com.sonymobile.emergencymode", useMode);
    }
}
