/*
 * Server-side base for CompWmd: a subclass supplies the three setters. onTransact checks the token
 * of each incoming Parcel, decodes the argument for its transaction code, calls the matching
 * setter and writes an empty no-exception reply. asInterface turns an IBinder into a CompWmd,
 * returning the object itself in the same process and a CompWmdProxy otherwise.
 */
package jp.co.quarorex.sppm.comp;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.sppm.preferences.CompInfo;

public abstract class CompWmdStub extends Binder implements CompWmd {

    public CompWmdStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. queryLocalInterface finds the object attached in the constructor
     * only when the binder lives in this process, so no parcels are used in that case.
     */
    public static CompWmd asInterface(IBinder obj)
    {
        if (obj == null) {
            return null;
        }
        android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
        if (((iin!=null)&&(iin instanceof CompWmd))) {
            return (CompWmd)iin;
        }
        return new CompWmdProxy(obj);
    }

    /**
     * Offsets from FIRST_CALL_TRANSACTION. CompWmdProxy takes its codes from here, so both sides
     * of the call agree.
     */
    static final int TRANSACTION_setMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setCompInfo = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_setDelay = (IBinder.FIRST_CALL_TRANSACTION + 2);

    public static CompWmd getDefaultImpl() {
        return CompWmdProxy.defaultImpl;
    }

	@Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code)
      {
        // Answers a descriptor query with DESCRIPTOR so a caller can confirm which interface it
        // reached.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_setMessage:
        {
            data.enforceInterface(DESCRIPTOR);
            String _arg0;
            _arg0 = data.readString();
            this.setMessage(_arg0);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_setCompInfo:
        {
            data.enforceInterface(DESCRIPTOR);
            CompInfo _arg0;
            // Reads the presence flag the proxy wrote; 0 yields a null CompInfo.
            if ((data.readInt()!=0)) {
                _arg0 = (CompInfo) CompInfo.CREATOR.createFromParcel(data);
            }
            else {
                _arg0 = null;
            }
            this.setCompInfo(_arg0);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_setDelay:
        {
        	data.enforceInterface(DESCRIPTOR);
        	long _arg0 = data.readLong();
        	this.setDelay(_arg0);
        	reply.writeNoException();
        	return true;
        }
        // Codes not listed go to Binder; for a code Binder does not handle, transact returns false
        // to the proxy.
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

	@Override
	public IBinder asBinder() {
		return this;
	}
}
