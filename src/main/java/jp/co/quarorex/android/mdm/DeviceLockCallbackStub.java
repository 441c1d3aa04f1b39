package jp.co.quarorex.android.mdm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IDeviceLockCallback のバインダー実装の基底クラスと、別プロセス向けのプロキシ.
 */
public abstract class DeviceLockCallbackStub extends Binder implements IDeviceLockCallback {

	static final String DESCRIPTOR = "jp.co.quarorex.android.mdm.IDeviceLockCallback";

	static final int TRANSACTION_onUnlock = IBinder.FIRST_CALL_TRANSACTION;

	public DeviceLockCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * 同じプロセスならバインダーそのもの、別プロセスならプロキシを返します.
	 */
	public static IDeviceLockCallback asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface local = obj.queryLocalInterface(DESCRIPTOR);
		if (local instanceof IDeviceLockCallback) {
			return (IDeviceLockCallback) local;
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
		if (code == TRANSACTION_onUnlock) {
			data.enforceInterface(DESCRIPTOR);
			onUnlock();
			reply.writeNoException();
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}

	private static class Proxy implements IDeviceLockCallback {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public void onUnlock() throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				remote.transact(TRANSACTION_onUnlock, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
