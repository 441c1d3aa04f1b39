package jp.co.quarorex.android.mdm;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * ロック画面 Activity のライフサイクルを DeviceLockService に伝えるインタフェース.
 */
public interface IDeviceLockService extends IInterface {

	void onCreated() throws RemoteException;

	void onStarted() throws RemoteException;

	/**
	 * @param callback ロック解除を受け取る IDeviceLockCallback のバインダー
	 */
	void onResumed(IBinder callback) throws RemoteException;

	void onPaused() throws RemoteException;

	void onStopped() throws RemoteException;

	void onDestroyed() throws RemoteException;

	void onRestarted() throws RemoteException;

	void onPrepare() throws RemoteException;
}
