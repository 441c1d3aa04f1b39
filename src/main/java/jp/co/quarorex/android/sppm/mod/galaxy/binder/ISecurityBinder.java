/*
 * Declares the security operations shared by SecurityBinderStub, which dispatches incoming
 * transactions to them, and SecurityBinderProxy, which turns calls into transactions. Queries
 * return BooleanResult, setters return ExceptionResult, and each method may throw RemoteException
 * once the call crosses a process boundary.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.ComponentName;
import android.os.IInterface;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;

/**
 * 端末セキュリティ制約の AIDL
 */
public interface ISecurityBinder extends IInterface {
    BooleanResult deactivateAdmin(ComponentName component) throws RemoteException;

    BooleanResult isAdminActive(ComponentName component) throws RemoteException;

    BooleanResult isDeviceOwner() throws RemoteException;

    ExceptionResult setDeviceOwnerMode(boolean isDeviceOwnerMode) throws RemoteException;

    BooleanResult isAdminRemovable() throws RemoteException;

    ExceptionResult setAdminRemovable(boolean isAdminRemovable) throws RemoteException;

    ExceptionResult setAdminEnabled(ComponentName component, boolean isEnabled) throws RemoteException;

    /**
     * The stub and the proxy pass targetType as a raw int, with no check or mapping on either
     * side.
     */
    BooleanResult checkPermission(int targetType) throws RemoteException;

    ExceptionResult setComponentEnabled(ComponentName component, boolean isEnabled) throws RemoteException;
}
