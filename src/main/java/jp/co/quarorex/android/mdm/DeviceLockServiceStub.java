package jp.co.quarorex.android.mdm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IDeviceLockService のバインダー実装の基底クラスと、別プロセス向けのプロキシ.
 */
public abstract class DeviceLockServiceStub extends Binder implements IDeviceLockService {

	static final String DESCRIPTOR = "jp.co.quarorex.android.mdm.IDeviceLockService";

	static final int TRANSACTION_onCreated = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_onStarted = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_onResumed = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_onPaused = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_onStopped = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_onDestroyed = IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int TRANSACTION_onRestarted = IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int TRANSACTION_onPrepare = IBinder.FIRST_CALL_TRANSACTION + 7;

	public DeviceLockServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * 同じプロセスならバインダーそのもの、別プロセスならプロキシを返します.
	 */
	public static IDeviceLockService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface local = obj.queryLocalInterface(DESCRIPTOR);
		if (local instanceof IDeviceLockService) {
			return (IDeviceLockService) local;
		}
		return new Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == INTERFACE_TRANSACTION) {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		if (code < TRANSACTION_onCreated || code > TRANSACTION_onPrepare) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		switch (code) {
		case TRANSACTION_onCreated:
			onCreated();
			break;
		case TRANSACTION_onStarted:
			onStarted();
			break;
		case TRANSACTION_onResumed:
			onResumed(data.readStrongBinder());
			break;
		case TRANSACTION_onPaused:
			onPaused();
			break;
		case TRANSACTION_onStopped:
			onStopped();
			break;
		case TRANSACTION_onDestroyed:
			onDestroyed();
			break;
		case TRANSACTION_onRestarted:
			onRestarted();
			break;
		default:
			onPrepare();
			break;
		}
		reply.writeNoException();
		return true;
	}

	private static class Proxy implements IDeviceLockService {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		private void call(int code, IBinder arg, boolean hasArg) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				if (hasArg) {
					data.writeStrongBinder(arg);
				}
				remote.transact(code, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		@Override
		public void onCreated() throws RemoteException {
			call(TRANSACTION_onCreated, null, false);
		}

		@Override
		public void onStarted() throws RemoteException {
			call(TRANSACTION_onStarted, null, false);
		}

		@Override
		public void onResumed(IBinder callback) throws RemoteException {
			call(TRANSACTION_onResumed, callback, true);
		}

		@Override
		public void onPaused() throws RemoteException {
			call(TRANSACTION_onPaused, null, false);
		}

		@Override
		public void onStopped() throws RemoteException {
			call(TRANSACTION_onStopped, null, false);
		}

		@Override
		public void onDestroyed() throws RemoteException {
			call(TRANSACTION_onDestroyed, null, false);
		}

		@Override
		public void onRestarted() throws RemoteException {
			call(TRANSACTION_onRestarted, null, false);
		}

		@Override
		public void onPrepare() throws RemoteException {
			call(TRANSACTION_onPrepare, null, false);
		}
	}
}
