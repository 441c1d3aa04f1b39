/*
 * Holds the transaction codes that DevicePolicyProxy sends, and turns a binder into a
 * DevicePolicyApi. The code numbers do not follow the order of the interface's methods, so each
 * code must match on both sides of the binder; otherwise a call reaches the wrong operation.
 */
package jp.co.quarorex.android.sppm.mod.sharp.devicepolicy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DevicePolicyStub extends Binder implements DevicePolicyApi {

    /**
     * Codes start at 1, which is IBinder.FIRST_CALL_TRANSACTION.
     */
    static final int TRANSACTION_setPolicyLevel = 1;
    static final int TRANSACTION_setAdminComponent = 2;
    static final int TRANSACTION_hasPermission = 3;
    static final int TRANSACTION_setPermissionPolicy = 4;
    static final int TRANSACTION_setAppRestriction = 5;
    static final int TRANSACTION_setLockTimeout = 6;
    static final int TRANSACTION_setUserRestriction = 7;
    static final int TRANSACTION_clearDeviceOwner = 8;
    static final int TRANSACTION_setPackageHidden = 9;
    static final int TRANSACTION_setStatusBarDisabled = 10;
    static final int TRANSACTION_setCameraDisabled = 11;
    static final int TRANSACTION_setScreenCaptureDisabled = 12;


    public static DevicePolicyApi asInterface(IBinder binder) {

        IInterface iInterface;
        if (binder == null) return null;
        // An object registered under DESCRIPTOR in this process is returned directly; anything
        // else is wrapped in a new DevicePolicyProxy.
        iInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (iInterface != null && iInterface instanceof DevicePolicyApi)
            return (DevicePolicyApi)iInterface;

        return new DevicePolicyProxy(binder);
    }


    public static DevicePolicyApi getDefaultImpl() {
        return  DevicePolicyProxy.defaultImpl;
    }


}
