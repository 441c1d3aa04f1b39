package jp.co.quarorex.android.mdm;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * DeviceLockService からロック画面 Activity へのコールバック.
 */
public interface IDeviceLockCallback extends IInterface {

	/**
	 * ロックが解除された.
	 */
	void onUnlock() throws RemoteException;
}
