/*
 * Client side of a Binder interface for kiosk-mode control. Each call is packed into a Parcel,
 * sent through the held IBinder under its own fixed transaction code, and its typed result is
 * unpacked from the reply. Every remote method follows the same sequence: obtain a request and a
 * reply Parcel, write the interface token and then the arguments, call transact, fall back to the
 * stub's default implementation when transact returns false, rethrow any remote exception, read a
 * presence int and then the Parcelable, and recycle both Parcels in finally. The only per-instance
 * state is the remote binder given to the constructor.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.IntArrayResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringResult;

/**
 * KioskModeBinderの実装Binder
 *
 */
class KioskModeBinderProxy implements KioskModeBinder {

    public static KioskModeBinder defaultImpl;

    /**
     * Binder of the receiving process; every call goes through it, and asBinder hands it back
     * unchanged.
     */
    private IBinder remote;

    /**
     * Stores the binder as given with no null check, so a null binder fails with a
     * NullPointerException on the first transact call.
     */
    KioskModeBinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public BooleanResult setWifiFlag(boolean flag) throws RemoteException {
        // Both Parcels come from the platform pool and must go back through recycle. The finally
        // block does this on every exit path, including the early return to the default
        // implementation and any thrown exception.
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final BooleanResult result;
        try {
            // The token is written first in every request so the receiving side can check, before
            // it reads any argument, that the caller targets the same interface descriptor; if
            // this string changes, the receiving side must change with it.
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            // Booleans travel as ints, true as 1 and false as 0, and the receiving side must read
            // them back with readInt at the same position.
            int i = flag ? 1 : 0;
            _data.writeInt(i);
            // Code 10 selects the operation on the receiving side. The codes in this class run
            // from 1 to 18 with each used once, so a new method needs an unused code that the stub
            // also matches. Flags 0 make a two-way call that blocks until the reply is filled.
            final boolean _status = remote.transact(10, _data, _reply, 0);
            // transact returns false when the remote side did not handle the code. Only then, and
            // only if the stub has a default implementation registered, is the call repeated
            // locally with the same arguments; otherwise the reply is read as usual.
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().setWifiFlag(flag);
            }
            // Rethrows on this thread an exception that the remote side wrote into the reply. It
            // must come before any result read because it consumes the reply's leading status.
            _reply.readException();
            // The reply carries a presence int before the object: 0 means the remote side returned
            // null, and any other value means a BooleanResult follows, built by its CREATOR from
            // the rest of the reply.
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public BooleanResult isEnabled() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final BooleanResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            // isEnabled sends only the token, under code 16, so the receiving side reads nothing
            // after checking it.
            final boolean _status = remote.transact(16, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().isEnabled();
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public BooleanResult setLockFlag(boolean flag) throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final BooleanResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            // setLockFlag encodes its flag inline in the same way, true as 1 and false as 0, and
            // sends it under code 3.
            _data.writeInt(flag ? 1 : 0);
            final boolean _status = remote.transact(3, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().setLockFlag(flag);
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public BooleanResult checkActive() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final BooleanResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            // checkActive uses code 13, has no arguments, and gets back the same presence-prefixed
            // BooleanResult layout as the setters.
            final boolean _status = remote.transact(13, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().checkActive();
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public IntArrayResult getIntArrayState() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final IntArrayResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            // getIntArrayState uses code 6 and unpacks an IntArrayResult instead of a
            // BooleanResult; the presence int still comes first.
            final boolean _status = remote.transact(6, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().getIntArrayState();
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = IntArrayResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public ExceptionResult getLastError() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final ExceptionResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            // getLastError uses code 4, and its reply holds an ExceptionResult object rather than
            // a thrown exception. Errors reported this way arrive as a value, while readException
            // below still covers exceptions thrown by the remote call itself.
            final boolean _status = remote.transact(4, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().getLastError();
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = ExceptionResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public BooleanResult selectUser(int userId) throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final BooleanResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            // selectUser sends the user id as a plain int under code 11, with no range check here,
            // so any value, negative ones included, reaches the receiving side.
            _data.writeInt(userId);
            final boolean _status = remote.transact(11, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().selectUser(userId);
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public BooleanResult isLocked() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final BooleanResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            final boolean _status = remote.transact(17, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().isLocked();
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public ExceptionResult verifyPackage(String pkgName) throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final ExceptionResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            // writeString accepts null and records a null string, so a null package name is sent
            // under code 5 rather than rejected locally.
            _data.writeString(pkgName);
            final boolean _status = remote.transact(5, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().verifyPackage(pkgName);
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = ExceptionResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public IntArrayResult filterIntArray(final int[] source, boolean sort) throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final IntArrayResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            // writeIntArray writes the length and then each element, and a null array is sent as a
            // null marker. The fields are positional, so the receiving side must read the array
            // before the sort flag.
            _data.writeIntArray(source);
            // For example, filterIntArray({3, 1}, true) writes the token, length 2, elements 3 and
            // 1, then 1 for the flag, and sends it all under code 1.
            int _sort = sort ? 1 : 0;
            _data.writeInt(_sort);
            final boolean _status = remote.transact(1, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                // The fallback hands the caller's own array object to the default implementation,
                // not a copy.
                return KioskModeBinderStub.getDefaultImpl().filterIntArray(source, sort);
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = IntArrayResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped binder itself, so callers can compare it or register death
        // notifications on the same object the proxy talks to.
        return remote;
    }

    @Override
    public BooleanResult resetState() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final BooleanResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            // resetState uses code 12 and takes no arguments.
            final boolean _status = remote.transact(12, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().resetState();
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public BooleanResult setEnabledFlag(boolean flag) throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final BooleanResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            _data.writeInt(flag ? 1 : 0);
            // setEnabledFlag uses code 2, distinct from isEnabled's code 16, so reading and
            // writing this state are separate operations on the receiving side.
            final boolean _status = remote.transact(2, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().setEnabledFlag(flag);
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public StringResult getStringState() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final StringResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            // getStringState uses code 7 and returns a StringResult, parsed by its own CREATOR
            // after the presence int.
            final boolean _status = remote.transact(7, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().getStringState();
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = StringResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public BooleanResult enableKiosk() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final BooleanResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            // enableKiosk uses code 18, separate from startKioskMode's code 14.
            final boolean _status = remote.transact(18, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().enableKiosk();
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public BooleanResult setScreenFlag(boolean flag) throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final BooleanResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            _data.writeInt(flag ? 1 : 0);
            // setScreenFlag uses code 8 and sends its flag as 1 or 0.
            final boolean _status = remote.transact(8, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().setScreenFlag(flag);
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public BooleanResult stopKioskMode() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final BooleanResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            // stopKioskMode uses code 15 and, like startKioskMode, sends only the token.
            final boolean _status = remote.transact(15, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().stopKioskMode();
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public BooleanResult startKioskMode() throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final BooleanResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            final boolean _status = remote.transact(14, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().startKioskMode();
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }

    @Override
    public BooleanResult setTaskFlag(boolean flag) throws RemoteException {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        final BooleanResult result;
        try {
            _data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IKioskModeBinder");
            _data.writeInt(flag ? 1 : 0);
            // setTaskFlag uses code 9 and sends its flag as 1 or 0.
            final boolean _status = remote.transact(9, _data, _reply, 0);
            if (!_status && KioskModeBinderStub.getDefaultImpl() != null) {
                return KioskModeBinderStub.getDefaultImpl().setTaskFlag(flag);
            }
            _reply.readException();
            if (0 == _reply.readInt()) {
                result = null;
            }
            else {
                result = BooleanResult.CREATOR.createFromParcel(_reply);
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return result;
    }
}
