/*
 * Client-side proxy for CompWp. Each method writes the interface token and its arguments into a
 * pooled Parcel, sends them across the held IBinder with the code defined in CompWpStub, and
 * checks the reply for a remote exception before decoding any return value. Each parcelable
 * argument or result is preceded by a 1/0 presence int, and a CompWmd travels as a binder. When
 * the remote leaves a code unhandled and a default implementation is set, the call is made on that
 * object instead. The finally blocks recycle both parcels even when transact or readException
 * throws.
 */
package jp.co.quarorex.sppm.comp;

import android.os.IBinder;
import android.os.RemoteException;

import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.log.SppmLogs;
import jp.co.quarorex.sppm.preferences.WorkProfilePolicyInfo;

class CompWpProxy implements CompWp {

	private IBinder remote;

	CompWpProxy(IBinder remote) {
		this.remote = remote;
	}

	public void handleLock(LockTrigger trigger) throws RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// Writes the flag 1 followed by the trigger's fields, or a lone 0 for null; CompWpStub
			// reads the same int before deciding whether to build a LockTrigger.
			if ((trigger != null)) {
				_data.writeInt(1);
				trigger.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			boolean _status = remote.transact(CompWpStub.TRANSACTION_handleLock, _data, _reply, 0);
			// transact returns false for a code the remote did not handle; only then is the
			// default implementation used.
			if (!_status && CompWpStub.getDefaultImpl() != null) {
				CompWpStub.getDefaultImpl().handleLock(trigger);
				return;
			}
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public java.lang.String getStatus() throws android.os.RemoteException
	{
	    android.os.Parcel _data = android.os.Parcel.obtain();
	    android.os.Parcel _reply = android.os.Parcel.obtain();
	    java.lang.String _result;
	    try {
	        _data.writeInterfaceToken(DESCRIPTOR);
	        boolean _status = remote.transact(CompWpStub.TRANSACTION_getStatus, _data, _reply, 0);
	        if (!_status && CompWpStub.getDefaultImpl() != null) {
	          // The default implementation's result is returned directly, and finally still
	          // recycles both parcels.
	          return CompWpStub.getDefaultImpl().getStatus();
	        }
	        _reply.readException();
	        // The string is read only after readException because the stub writes the no-exception
	        // marker ahead of the result.
	        _result = _reply.readString();
	    }
	    finally {
	        _reply.recycle();
	        _data.recycle();
	    }
	    return _result;
	}

	@Override
	public void setWmd(CompWmd wmd) throws RemoteException {

		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// The CompWmd is sent as its binder and the stub rebuilds it with
			// CompWmdStub.asInterface; null is sent as a null binder.
			_data.writeStrongBinder((((wmd!=null))?(wmd.asBinder()):(null)));
			boolean _status = remote.transact(CompWpStub.TRANSACTION_setWmd, _data, _reply, 0);
			if (!_status && CompWpStub.getDefaultImpl() != null) {
				CompWpStub.getDefaultImpl().setWmd(wmd);
				return;
			}
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		} 
	}

	@Override
	public void releaseLock() throws RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			boolean _status = remote.transact(CompWpStub.TRANSACTION_releaseLock, _data, _reply, 0);
			if (!_status && CompWpStub.getDefaultImpl() != null) {
				CompWpStub.getDefaultImpl().releaseLock();
				return;
			}
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}

	}

	@Override
	public CompWmd getWmd() throws RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		CompWmd _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			boolean _status = remote.transact(CompWpStub.TRANSACTION_getWmd, _data, _reply, 0);
			if (!_status && CompWpStub.getDefaultImpl() != null) {
				return CompWpStub.getDefaultImpl().getWmd();
			}
			_reply.readException();
			// asInterface returns the local object when the binder lives in this process and
			// otherwise wraps it in a CompWmdProxy; a null binder gives null.
			_result = (CompWmdStub.asInterface(_reply.readStrongBinder()));
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public void saveLogs(SppmLogs logs, PostRec summary) throws RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// Two flagged parcelables go in a fixed order, logs then summary, and the stub reads
			// them back in the same order, so changing the order on one side alone misaligns the
			// data.
			if ((logs != null)) {
				_data.writeInt(1);
				logs.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			if ((summary != null)) {
				_data.writeInt(1);
				summary.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			boolean _status = remote.transact(CompWpStub.TRANSACTION_saveLogs, _data, _reply, 0);
			if (!_status && CompWpStub.getDefaultImpl() != null) {
				CompWpStub.getDefaultImpl().saveLogs(logs, summary);
				return;
			}
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Read only through CompWpStub.getDefaultImpl, which these methods call only after transact
	 * returns false.
	 */
	public static CompWp defaultImpl;

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public void onPostResult(PostRec result) throws RemoteException
	{
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			if ((result!=null)) {
				_data.writeInt(1);
				result.writeToParcel(_data, 0);
			}
			else {
				_data.writeInt(0);
			}
			boolean _status = remote.transact(CompWpStub.TRANSACTION_onPostResult, _data, _reply, 0);
			if (!_status && CompWpStub.getDefaultImpl() != null) {
				CompWpStub.getDefaultImpl().onPostResult(result);
				return;
			}
			_reply.readException();
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean checkPolicy(WorkProfilePolicyInfo info,
			PolicyCheckTrigger trigger) throws RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			if ((info != null)) {
				_data.writeInt(1);
				info.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			if ((trigger != null)) {
				_data.writeInt(1);
				trigger.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			boolean _status = remote.transact(CompWpStub.TRANSACTION_checkPolicy, _data, _reply, 0);
			if (!_status && CompWpStub.getDefaultImpl() != null) {
				return CompWpStub.getDefaultImpl().checkPolicy(info, trigger);
			}
			_reply.readException();
			// Any nonzero int counts as true; the stub writes 1 or 0.
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public SppmLogs getLogs() throws RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		SppmLogs _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			boolean _status = remote.transact(CompWpStub.TRANSACTION_getLogs, _data, _reply, 0);
			if (!_status && CompWpStub.getDefaultImpl() != null) {
				return CompWpStub.getDefaultImpl().getLogs();
			}
			_reply.readException();
			// A 0 flag means the peer returned null logs; otherwise SppmLogs is rebuilt from the
			// rest of the reply.
			if ((0 != _reply.readInt())) {
				_result = SppmLogs.CREATOR.createFromParcel(_reply);
			}
			else {
				_result = null;
			}
		}
		finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}
}
