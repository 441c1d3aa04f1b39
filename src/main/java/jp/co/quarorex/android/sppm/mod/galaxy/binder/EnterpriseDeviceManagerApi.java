/*
 * Declares the six calls served through the enterprise binder: package enabling and querying,
 * admin removal, admin enabling and two admin-activity checks. Each call returns a parcelable
 * result object instead of a bare value.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.ComponentName;
import android.os.IInterface;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;

public interface EnterpriseDeviceManagerApi extends IInterface {
    // interface IEnterpriseDeviceManager

    BooleanResult setPackageEnabled(String packageName, boolean enabled);

    /**
     * This is the only call that returns an ExceptionResult instead of a BooleanResult.
     */
    ExceptionResult removeAdmin(String adminName);

    BooleanResult setAdminEnabled(boolean enabled);

    BooleanResult isAdminActive(ComponentName adminComponent);

    BooleanResult isDeviceAdminActive();

    BooleanResult queryPackage(String packageName);
}
