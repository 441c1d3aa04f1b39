/*
 * Binder interface for device policy operations. Each call sends its arguments to a remote service
 * and returns a parcelable result, or null when the reply marks the result absent.
 * DevicePolicyProxy implements it for remote binders, and DESCRIPTOR is the interface token
 * written at the head of every request.
 */
package jp.co.quarorex.android.sppm.mod.sharp.devicepolicy;

import android.content.ComponentName;
import android.os.IInterface;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.sharp.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.sharp.result.ExceptionResult;

public interface DevicePolicyApi extends IInterface {
    public static final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.sharp.binder.IDevicePolicyManager";


    /**
     * Accepts a null component, which the proxy sends as a 0 presence flag with no component data.
     */
    ExceptionResult setAdminComponent(ComponentName adminName) throws RemoteException;
    ExceptionResult setUserRestriction(int flag) throws RemoteException;
    ExceptionResult setAppRestriction(String pkgName, int flag) throws RemoteException;
    ExceptionResult setLockTimeout(boolean flag, int timeout) throws RemoteException;
    ExceptionResult setPermissionPolicy(String pkgName, int permission, int policy) throws RemoteException;
    /**
     * The only method that returns BooleanResult; every other method returns ExceptionResult.
     */
    BooleanResult hasPermission(String pkgName, int permission) throws RemoteException;
    ExceptionResult setStatusBarDisabled(boolean isDisabled) throws RemoteException;
    ExceptionResult setCameraDisabled(boolean disabled) throws RemoteException;
    ExceptionResult setPackageHidden(String packageName) throws RemoteException;
    ExceptionResult clearDeviceOwner() throws RemoteException;
    ExceptionResult setScreenCaptureDisabled(boolean disabled) throws RemoteException;
    ExceptionResult setPolicyLevel(int level) throws RemoteException;

}
