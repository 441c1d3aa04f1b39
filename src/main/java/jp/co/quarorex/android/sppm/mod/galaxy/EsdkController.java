/*
 * Binder interface with nine getters, each answering with another IBinder rather than a typed
 * interface; EsdkControllerStub dispatches incoming transaction codes to these getters on the
 * serving side.
 */
package jp.co.quarorex.android.sppm.mod.galaxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Each method returns a binder. Transaction codes 1 to 9 follow the order of the methods below.
 */
public interface EsdkController extends IInterface {

    IBinder getRestrictionPolicyBinder() throws RemoteException;

    IBinder getApplicationPolicyBinder() throws RemoteException;

    IBinder getKioskModeBinder() throws RemoteException;

    IBinder getLocationPolicyBinder() throws RemoteException;

    IBinder getSecurityPolicyBinder() throws RemoteException;

    IBinder getExchangeAccountBinder() throws RemoteException;

    IBinder getComponentPolicyBinder() throws RemoteException;

    IBinder getAdminPolicyBinder() throws RemoteException;

    IBinder getMultiUserPolicyBinder() throws RemoteException;
}
