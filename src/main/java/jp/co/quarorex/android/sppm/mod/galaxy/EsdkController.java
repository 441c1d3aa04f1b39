package jp.co.quarorex.android.sppm.mod.galaxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Each method returns a binder. Transaction codes 1 to 9 follow the order getBinder1 to getBinder9.
 */
public interface EsdkController extends IInterface {

    IBinder getBinder1() throws RemoteException;

    IBinder getBinder2() throws RemoteException;

    IBinder getBinder3() throws RemoteException;

    IBinder getBinder4() throws RemoteException;

    IBinder getBinder5() throws RemoteException;

    IBinder getBinder6() throws RemoteException;

    IBinder getBinder7() throws RemoteException;

    IBinder getBinder8() throws RemoteException;

    IBinder getBinder9() throws RemoteException;
}
