/*
 * Declares the kiosk-mode calls that KioskModeBinderStub dispatches by transaction code. Each
 * method returns a parcelable result wrapper rather than a raw value, and each can throw
 * RemoteException when the call crosses a process boundary. The wrapper a caller receives may be
 * null, because the stub writes a 0 presence flag in place of a null result.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.IInterface;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.IntArrayResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringResult;

public interface KioskModeBinder extends IInterface {

    public BooleanResult checkActive() throws RemoteException;
    public BooleanResult enableKiosk() throws RemoteException;
    /**
     * states travels as an int array and isDisabled as an int, where any nonzero value reads back
     * as true; the stub dispatches this call as transaction code 1.
     */
    public IntArrayResult filterIntArray(int[] states, boolean isDisabled) throws RemoteException;
    public StringResult getStringState() throws RemoteException;
    public IntArrayResult getIntArrayState() throws RemoteException;
    public ExceptionResult getLastError() throws RemoteException;
    public BooleanResult isEnabled() throws RemoteException;
    public BooleanResult isLocked() throws RemoteException;
    public BooleanResult resetState() throws RemoteException;
    public BooleanResult selectUser(int userId) throws RemoteException;
    public BooleanResult setEnabledFlag(boolean value) throws RemoteException;
    public BooleanResult setLockFlag(boolean value) throws RemoteException;
    public BooleanResult setScreenFlag(boolean value) throws RemoteException;
    public BooleanResult setTaskFlag(boolean value) throws RemoteException;
    public BooleanResult setWifiFlag(boolean value) throws RemoteException;
    public BooleanResult startKioskMode() throws RemoteException;
    public BooleanResult stopKioskMode() throws RemoteException;
    public ExceptionResult verifyPackage(String packageName) throws RemoteException;

}
