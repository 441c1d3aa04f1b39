/*
 * Binder interface for the controller; DESCRIPTOR is the token that ControllerProxy writes and
 * ControllerStub checks on each call.
 */
package jp.co.quarorex.android.sppm.mod.sharp;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface SHsdkController extends IInterface {

    public static final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.sharp.ISHsdkController";


    IBinder getBinder() throws RemoteException;
}
