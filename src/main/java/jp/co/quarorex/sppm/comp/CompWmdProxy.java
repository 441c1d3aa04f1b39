/*
 * Client-side proxy for CompWmd. Each setter writes the interface token and its argument into a
 * pooled Parcel and sends it over the held IBinder with the transaction code defined in
 * CompWmdStub. It then reads back any exception that the remote side recorded. If the remote
 * leaves the code unhandled and a static default implementation is set, the call is made on that
 * object instead. The finally block recycles both parcels on every path.
 */
package jp.co.quarorex.sppm.comp;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.sppm.preferences.CompInfo;

class CompWmdProxy implements CompWmd {

	private IBinder remote;

	CompWmdProxy(IBinder _remote) {
		remote = _remote;
	}

    public void setMessage(String s) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeString(s);
            // transact returns false when the remote did not handle this code, and only then is
            // the default implementation tried.
            boolean _status = remote.transact(CompWmdStub.TRANSACTION_setMessage, _data, _reply, 0);
            if (!_status && CompWmdStub.getDefaultImpl() != null) {
              CompWmdStub.getDefaultImpl().setMessage(s);
              return;
            }
            // If the stub recorded an exception in the reply, readException throws it here; these
            // void calls read nothing after it.
            _reply.readException();
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void setCompInfo(CompInfo compInfo) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // A presence int comes before the CompInfo, 1 when an object follows and 0 for null,
            // so the stub knows whether to read one.
            if (compInfo!=null) {
                _data.writeInt(1);
                compInfo.writeToParcel(_data, 0);
            }
            else {
                _data.writeInt(0);
            }
            boolean _status = remote.transact(CompWmdStub.TRANSACTION_setCompInfo, _data, _reply, 0);
            if (!_status && CompWmdStub.getDefaultImpl() != null) {
              CompWmdStub.getDefaultImpl().setCompInfo(compInfo);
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
     * Read only through CompWmdStub.getDefaultImpl, and consulted only when transact reports an
     * unhandled code.
     */
    public static CompWmd defaultImpl;

    @Override
    public void setDelay(long delay)  throws RemoteException
    {
		Parcel _data = Parcel.obtain();
	    Parcel _reply = Parcel.obtain();
	    try {
	        _data.writeInterfaceToken(DESCRIPTOR);
	        _data.writeLong(delay);
	        boolean _status = remote.transact(CompWmdStub.TRANSACTION_setDelay, _data, _reply, 0);
	        if (!_status && CompWmdStub.getDefaultImpl() != null) {
	            CompWmdStub.getDefaultImpl().setDelay(delay);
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
	public IBinder asBinder() {
		return remote;
	}

}
