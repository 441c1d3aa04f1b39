package jp.co.quarorex.android.sppm.mod.galaxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Each method returns a binder. Transaction codes 1 to 9 follow the order binder1 to binder9.
 */
public interface EsdkController extends IInterface {

    IBinder binder1() throws RemoteException;

    IBinder binder2() throws RemoteException;

    IBinder binder3() throws RemoteException;

    IBinder binder4() throws RemoteException;

    IBinder binder5() throws RemoteException;

    IBinder binder6() throws RemoteException;

    IBinder binder7() throws RemoteException;

    IBinder binder8() throws RemoteException;

    IBinder binder9() throws RemoteException;
}
