/*
 * Binder interface for multi-user settings. Each call returns a BooleanResult and may throw
 * RemoteException, because MultiUserManagerStub can carry it across processes.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.IInterface;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;

/**
 * 複数ユーザー管理の AIDL 定義
 */
public interface IMultiUserManager extends IInterface {

    BooleanResult getMultiUserStatus() throws RemoteException;

    BooleanResult isMultiUserEnabled() throws RemoteException;

    BooleanResult setMultiUserEnabled(boolean isEnabled) throws RemoteException;

}
