/*
 * Server-side base for CompWp. For each incoming Parcel, onTransact checks the interface token and
 * decodes the arguments in the order the proxy wrote them. It then calls the subclass's method and
 * writes a no-exception marker followed by any result. asInterface returns the object itself in
 * the same process or a CompWpProxy over the binder. The transaction codes declared here are
 * shared by both sides.
 */
package jp.co.quarorex.sppm.comp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.log.SppmLogs;
import jp.co.quarorex.sppm.preferences.WorkProfilePolicyInfo;

public abstract class CompWpStub extends Binder implements CompWp {

	public CompWpStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * queryLocalInterface finds the object attached in the constructor only for a binder from this
	 * process; any other binder is wrapped in a new CompWpProxy, and a null binder yields null.
	 */
	public static CompWp asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof CompWp) {
			return (CompWp)iin;
		}
		return new CompWpProxy(obj);
	}

	/**
	 * The codes are offsets from FIRST_CALL_TRANSACTION and do not follow declaration order:
	 * setWmd is +0, getWmd +1, and so on up to releaseLock at +8. The proxy reads its codes from
	 * here, and a peer process must use the same numbering or its calls reach the wrong case.
	 */
	static final int TRANSACTION_handleLock = (FIRST_CALL_TRANSACTION + 7);
	static final int TRANSACTION_getStatus = (FIRST_CALL_TRANSACTION + 5);

	static final int TRANSACTION_setWmd = (FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_releaseLock = (FIRST_CALL_TRANSACTION + 8);
	static final int TRANSACTION_getWmd = (FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_saveLogs = (FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_onPostResult = (FIRST_CALL_TRANSACTION + 6);
	static final int TRANSACTION_checkPolicy = (FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_getLogs = (FIRST_CALL_TRANSACTION + 3);

	/**
	 * Returns the proxy's static field, which stays null unless something assigns
	 * CompWpProxy.defaultImpl.
	 */
	public static CompWp getDefaultImpl() {
		return CompWpProxy.defaultImpl;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			// Codes not listed go to Binder; when Binder does not handle a code it returns false,
			// which the proxy treats as an unhandled call.
			default:
				return super.onTransact(code, data, reply, flags);
			case IBinder.INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_setWmd:
			{
				// enforceInterface throws a SecurityException when the token the caller wrote does
				// not equal DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				CompWmd _arg0;
				// Turns the received binder into a CompWmd: the local object for a same-process
				// binder, a proxy otherwise, null for null.
				_arg0 = CompWmdStub.asInterface(data.readStrongBinder());
				setWmd(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getWmd:
			{
				data.enforceInterface(DESCRIPTOR);
				CompWmd _result = getWmd();
				reply.writeNoException();
				// The no-exception marker must come before the result because the proxy calls
				// readException before readStrongBinder.
				reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
				return true;
			}
			case TRANSACTION_checkPolicy:
			{
				data.enforceInterface(DESCRIPTOR);
				WorkProfilePolicyInfo _arg0;
				// Two presence flags are read in turn, each followed by an object only when it is
				// nonzero, matching the order the proxy wrote.
				if ((data.readInt()!=0)) {
					_arg0 = (WorkProfilePolicyInfo) WorkProfilePolicyInfo.CREATOR.createFromParcel(data);
				}
				else {
					_arg0 = null;
				}
				PolicyCheckTrigger _arg1;
				if ((data.readInt()!=0)) {
					_arg1 = PolicyCheckTrigger.CREATOR.createFromParcel(data);
				}
				else {
					_arg1 = null;
				}
				boolean _result = checkPolicy(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(((_result)?(1):(0)));
				return true;
			}
			case TRANSACTION_getLogs:
			{
				data.enforceInterface(DESCRIPTOR);
				SppmLogs _result = getLogs();
				reply.writeNoException();
				if ((_result!=null)) {
					reply.writeInt(1);
					// The PARCELABLE_WRITE_RETURN_VALUE flag tells the parcelable it is being
					// written as a return value.
					_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_saveLogs:
			{
				data.enforceInterface(DESCRIPTOR);
				SppmLogs _arg0;
				if ((data.readInt()!=0)) {
					_arg0 = SppmLogs.CREATOR.createFromParcel(data);
				}
				else {
					_arg0 = null;
				}
				PostRec _arg1;
				if ((data.readInt()!=0)) {
					_arg1 = PostRec.CREATOR.createFromParcel(data);
				}
				else {
					_arg1 = null;
				}
				saveLogs(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onPostResult:
			{
				data.enforceInterface(DESCRIPTOR);
				PostRec _arg0;
				if ((data.readInt()!=0)) {
					_arg0 = PostRec.CREATOR.createFromParcel(data);
				}
				else {
					_arg0 = null;
				}
				onPostResult(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getStatus:
			{
				data.enforceInterface(DESCRIPTOR);
				String _result = getStatus();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_handleLock:
			{
				data.enforceInterface(DESCRIPTOR);
				LockTrigger _arg0;
				if ((data.readInt()!=0)) {
					_arg0 = (LockTrigger) LockTrigger.CREATOR.createFromParcel(data);
				}
				else {
					_arg0 = null;
				}
				handleLock(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_releaseLock:
			{
				data.enforceInterface(DESCRIPTOR);
				releaseLock();
				reply.writeNoException();
				return true;
			}
		} 
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
