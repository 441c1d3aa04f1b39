/*
 * Client proxy that turns each EsdkController call into a binder transaction on the remote
 * controller service and returns the binder it sends back. Every method follows one pattern: write
 * the interface descriptor, transact with a method-specific code, fall back to
 * EsdkControllerStub's default implementation when the transaction is not handled, otherwise
 * rethrow any remote exception and read a strong binder. The two parcels are obtained per call and
 * recycled in finally, including on the fallback return.
 */
package jp.co.quarorex.android.sppm.mod.galaxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the IEsdkController binder interface. Each method sends its transaction code (1 to 9)
 * after the interface token, so the serving side must use the same codes and descriptor.
 */
class EsdkControllerProxy implements EsdkController {

	/** Remote Service */
	private IBinder remote;

	/** Default */
	public static EsdkController defaultImpl;

	/**
	 * コンストラクタ
	 */
	EsdkControllerProxy(IBinder remote) {
		// Binder of the connected controller service; every transaction goes to it and asBinder
		// returns it unchanged.
		this.remote = remote;
	}

	@Override public IBinder asBinder() {
		return this.remote;
	}

	@Override public IBinder getSecurityPolicyBinder() throws RemoteException {
	  // Same descriptor string in every method; writeInterfaceToken puts it first in the parcel so
	  // the receiving stub can check which interface the call is for.
	  final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.IEsdkController";

	  Parcel _data = Parcel.obtain();
	  Parcel _reply = Parcel.obtain();

	  IBinder _result;

	  try {
	    _data.writeInterfaceToken(DESCRIPTOR);

	    // Code 5 selects the security policy binder; flag 0 makes this a two-way call that waits
	    // for the reply.
	    boolean _status = this.remote.transact(5, _data, _reply, 0);

	    // transact returns false when the remote side does not handle the code; only then, and
	    // only if a default implementation is set, is the call answered locally.
	    if (!_status && EsdkControllerStub.getDefault() != null) {
	      return EsdkControllerStub.getDefault().getSecurityPolicyBinder();
	    }

	    // readException rethrows an exception the remote side wrote into the reply, before the
	    // binder is read.
	    _reply.readException();
	    // May be null if the remote side wrote a null binder.
	    _result = _reply.readStrongBinder();
		} finally {
		  // Runs on every exit, including the fallback return and a thrown exception, so both
		  // parcels go back to the pool.
		  _reply.recycle();
		  _data.recycle();
		}

		return _result;
	}

	@Override public IBinder getExchangeAccountBinder() throws RemoteException {
	  final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.IEsdkController";

	  Parcel _data = Parcel.obtain();
	  Parcel _reply = Parcel.obtain();
	  IBinder _result;

	  try {
	    _data.writeInterfaceToken(DESCRIPTOR);
	    // Code 6 selects the exchange account binder; the remaining steps match
	    // getSecurityPolicyBinder.
	    boolean _status = this.remote.transact(6, _data, _reply, 0);

	    if (!_status && EsdkControllerStub.getDefault() != null) {
	      return EsdkControllerStub.getDefault().getExchangeAccountBinder();
	    }


	    _reply.readException();
	    _result = _reply.readStrongBinder();
	  } finally {
	    _reply.recycle();
	    _data.recycle();
	  }

	  return _result;
	}

	@Override public IBinder getKioskModeBinder() throws RemoteException {
	  final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.IEsdkController";

	  Parcel _data = Parcel.obtain();
	  Parcel _reply = Parcel.obtain();
	  IBinder _result;

	  try {
	    _data.writeInterfaceToken(DESCRIPTOR);
	    // Code 3 selects the kiosk mode binder; the remaining steps match getSecurityPolicyBinder.
	    boolean _status = this.remote.transact(3, _data, _reply, 0);

	    if (!_status && EsdkControllerStub.getDefault() != null) {
	      return EsdkControllerStub.getDefault().getKioskModeBinder();
	    }

	    _reply.readException();
	    _result = _reply.readStrongBinder();
	  } finally {
	    _reply.recycle();
	    _data.recycle();
	  }

	  return _result;
	}

	@Override public IBinder getLocationPolicyBinder() throws RemoteException {
	  final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.IEsdkController";
	  
	  Parcel _data = Parcel.obtain();
	  Parcel _reply = Parcel.obtain();
	  IBinder _result;

	  try {
	    _data.writeInterfaceToken(DESCRIPTOR);
	    // Code 4 selects the location policy binder; the remaining steps match
	    // getSecurityPolicyBinder.
	    boolean _status = this.remote.transact(4, _data, _reply, 0);

	    if (!_status && EsdkControllerStub.getDefault() != null) {
	      return EsdkControllerStub.getDefault().getLocationPolicyBinder();
	    }

	    _reply.readException();
	    _result = _reply.readStrongBinder();
	  } finally {
	    _reply.recycle();
	    _data.recycle();
	  }

	  return _result;
	}

	@Override public IBinder getRestrictionPolicyBinder() throws RemoteException {
	  final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.IEsdkController";
	  
	  Parcel _data = Parcel.obtain();
	  Parcel _reply = Parcel.obtain();

	  IBinder _result;

	  try {
	    _data.writeInterfaceToken(DESCRIPTOR);
	    // Code 1 selects the restriction policy binder; the remaining steps match
	    // getSecurityPolicyBinder.
	    boolean _status = this.remote.transact(1, _data, _reply, 0);

	    if (!_status && EsdkControllerStub.getDefault() != null) {
	      return EsdkControllerStub.getDefault().getRestrictionPolicyBinder();
	    }
	    _reply.readException();
	    _result = _reply.readStrongBinder();

	  } finally {
	    _reply.recycle();
	    _data.recycle();
	  }

	  return _result;
	}

	@Override public IBinder getApplicationPolicyBinder() throws RemoteException {
	  final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.IEsdkController";
	  
	  Parcel _data = Parcel.obtain();
	  Parcel _reply = Parcel.obtain();
	  IBinder _result;

	  try {
	    _data.writeInterfaceToken(DESCRIPTOR);
	    // Code 2 selects the application policy binder; the remaining steps match
	    // getSecurityPolicyBinder.
	    boolean _status = this.remote.transact(2, _data, _reply, 0);

	    if (!_status && EsdkControllerStub.getDefault() != null) {
	      return EsdkControllerStub.getDefault().getApplicationPolicyBinder();
	    }

	    _reply.readException();
	    _result = _reply.readStrongBinder();

	  } finally {
	    _reply.recycle();
	    _data.recycle();
	  }

	  return _result;
	}

	@Override public IBinder getMultiUserPolicyBinder() throws RemoteException {
	  final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.IEsdkController";
	  
	  Parcel _data = Parcel.obtain();
	  Parcel _reply = Parcel.obtain();
	  IBinder _result;

	  try {
	    _data.writeInterfaceToken(DESCRIPTOR);
	    // Code 9 selects the multi-user policy binder; the remaining steps match
	    // getSecurityPolicyBinder.
	    boolean _status = this.remote.transact(9, _data, _reply, 0);

	    if (!_status && EsdkControllerStub.getDefault() != null) {
	      return EsdkControllerStub.getDefault().getMultiUserPolicyBinder();
	    }

	    _reply.readException();
	    _result = _reply.readStrongBinder();

	  } finally {
	    _reply.recycle();
	    _data.recycle();
	  }

	  return _result;
	}

	@Override public IBinder getComponentPolicyBinder() throws RemoteException {
		final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.IEsdkController";

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		IBinder _result;

	  try {
	    _data.writeInterfaceToken(DESCRIPTOR);
	    // Code 7 selects the component policy binder; the remaining steps match
	    // getSecurityPolicyBinder.
	    boolean _status = this.remote.transact(7, _data, _reply, 0);

	    if (!_status && EsdkControllerStub.getDefault() != null) {
	      return EsdkControllerStub.getDefault().getComponentPolicyBinder();
	    }

	    _reply.readException();
	    _result = _reply.readStrongBinder();

	  } finally {
	    _reply.recycle();
	    _data.recycle();
	  }

	  return _result;
	}

	@Override public IBinder getAdminPolicyBinder() throws RemoteException {
	  final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.IEsdkController";

	  Parcel _data = Parcel.obtain();
	  Parcel _reply = Parcel.obtain();
	  IBinder _result;

	  try {
	    _data.writeInterfaceToken(DESCRIPTOR);
	    // Code 8 selects the admin policy binder; the remaining steps match
	    // getSecurityPolicyBinder.
	    boolean _status = this.remote.transact(8, _data, _reply, 0);

	    if (!_status && EsdkControllerStub.getDefault() != null) {
	      return EsdkControllerStub.getDefault().getAdminPolicyBinder();
	    }

	    _reply.readException();
	    _result = _reply.readStrongBinder();
		} finally {
			_reply.recycle();
			_data.recycle();
		}

		return _result;
	}

}
