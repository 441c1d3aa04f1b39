/*
 * Decides whether this app's device admin receiver is active, and SHsdkManager checks it before
 * binding the service at SERVICE_COMPONENT. The check first requires the package named in both
 * components to be installed, and only then asks DevicePolicyManager.
 */
package jp.co.quarorex.android.sppm.mod.sharp;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import app.util.PackageManagerWrapper;

public class AdminHelper {

    public static final ComponentName SERVICE_COMPONENT = new ComponentName(
            "jp.co.quarorex.android.sppm.mod.sharp",
            "jp.co.quarorex.android.sppm.mod.sharp.SharpControllerService");


    public static final ComponentName ADMIN_COMPONENT = new ComponentName(
            "jp.co.quarorex.android.sppm.mod.sharp",
            "jp.co.quarorex.android.sppm.mod.sharp.AdminReceiver");


    public static boolean isAdminActive(Context context) {

        DevicePolicyManager dpm;
        Context appContext;

        appContext = context.getApplicationContext();

        //SHSDKサービスがインストールされていない場合はfalse
        if (new PackageManagerWrapper(appContext).getPackageInfo("jp.co.quarorex.android.sppm.mod.sharp", 0) == null) {
            // When the wrapper finds no such package, the method returns false without asking
            // DevicePolicyManager, since the admin receiver lives in that package.
            return false;
        }

        dpm = (DevicePolicyManager) appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);

        return dpm.isAdminActive(ADMIN_COMPONENT);
    }

}
