/*
 * Client-side binder proxy: each IAntivirus call writes the interface token and its arguments into
 * a pooled Parcel, sends them with a fixed transaction code through the remote IBinder, then reads
 * back any exception and result. When transact returns false and a default implementation is set
 * in the static defaultImpl field, the call goes to that implementation instead. Both parcels are
 * recycled in finally blocks, so they return to the pool even when the call throws.
 */
package jp.co.velnelix.Antivirus.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class AntivirusProxy implements IAntivirus {

	/**
	 * Read through AntivirusStub.getDefaultImpl; while it is null, a false transact still goes on
	 * to read the reply.
	 */
	public static IAntivirus defaultImpl;

	private IBinder remote;

	AntivirusProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public void scanPath(String path, int flags) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The write order is the wire format: the receiver has to read the token, then the
			// path, then the flags, in this same order.
			data.writeInterfaceToken("jp.co.velnelix.Antivirus.ipc.IAntivirus");
			data.writeString(path);
			data.writeInt(flags);
			boolean _status = remote.transact(14, data,
					reply, 0);
			if (!_status && AntivirusStub.getDefaultImpl() != null) {
				AntivirusStub.getDefaultImpl().scanPath(path, flags);
				return;
			}
			// Rethrows any exception the remote side wrote into the reply, before a result is
			// read.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public boolean isActive() throws RemoteException {
		boolean _result;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("jp.co.velnelix.Antivirus.ipc.IAntivirus");
			boolean _status = remote
					.transact(2, data, reply, 0);
			if (!_status && AntivirusStub.getDefaultImpl() != null) {
				return AntivirusStub.getDefaultImpl().isActive();
			}
			reply.readException();
			// The result travels as an int, and any nonzero value means true.
			_result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

	public boolean isScanning() throws RemoteException {
		boolean _result;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("jp.co.velnelix.Antivirus.ipc.IAntivirus");
			boolean _status = remote
					.transact(3, data, reply, 0);
			if (!_status && AntivirusStub.getDefaultImpl() != null) {
				return AntivirusStub.getDefaultImpl().isScanning();
			}
			reply.readException();
			_result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

	public void setRealtime(boolean enabled) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("jp.co.velnelix.Antivirus.ipc.IAntivirus");
			// Booleans are sent as ints, 1 for true and 0 for false.
			data.writeInt(enabled ? 1 : 0);
			boolean _status = remote.transact(6,
					data, reply, 0);
			if (!_status && AntivirusStub.getDefaultImpl() != null) {
				AntivirusStub.getDefaultImpl().setRealtime(enabled);
				return;
			}
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void setScanMode(int mode) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("jp.co.velnelix.Antivirus.ipc.IAntivirus");
			data.writeInt(mode);
			boolean _status = remote.transact(11,
					data, reply, 0);
			if (!_status && AntivirusStub.getDefaultImpl() != null) {
				AntivirusStub.getDefaultImpl().setScanMode(mode);
				return;
			}
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public ScanResultList getScanResults(boolean clear)
			throws RemoteException {
		ScanResultList _result;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("jp.co.velnelix.Antivirus.ipc.IAntivirus");
			data.writeInt(clear ? 1 : 0);
			boolean _status = remote.transact(
					7, data, reply, 0);
			if (!_status && AntivirusStub.getDefaultImpl() != null) {
				return AntivirusStub.getDefaultImpl().getScanResults(clear);
			}
			reply.readException();
			// A leading int says whether a list follows: 0 gives null, and a nonzero value passes
			// the rest of the reply to ScanResultList.CREATOR.
			if (reply.readInt() != 0) {
				_result = (ScanResultList) ScanResultList.CREATOR
						.createFromParcel(reply);
			} else {
				_result = null;
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}

}
