/*
 * Turns each device-restriction setter and query into one synchronous Binder transaction on a
 * remote IBinder, and rebuilds a BooleanResult from the reply. Every method follows the same
 * sequence: obtain two pooled parcels and write the interface token. It then writes zero, one or
 * two int arguments and calls transact with the method's own code (codes 1 through 86, each used
 * exactly once). Finally it reads an exception header and a presence flag, then the result. When
 * transact returns false and DeviceRestrictionBinderStub.getDefault() supplies an implementation,
 * the call is forwarded there instead. The only instance state is the remote handle set by the
 * constructor, and each call obtains and recycles its own parcels.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;

/**
 * Implements DeviceRestrictionBinder by marshalling every call through mRemote; each method works
 * only on its own pair of parcels and the stored handle, so calls do not depend on any earlier
 * call having been made.
 */
class DeviceRestrictionProxy implements DeviceRestrictionBinder {
    public static DeviceRestrictionBinder sDefaultImpl;

    /**
     * The remote handle every method transacts on; set once by the constructor, never reassigned
     * in this class, and also what asBinder hands back.
     */
    private IBinder mRemote;

    /**
     * Package-private, so instances are made from within this package. The handle is stored
     * without a null check: a null remote surfaces only as a NullPointerException at the first
     * transact call, after both parcels are obtained, and the finally block still recycles them.
     */
    DeviceRestrictionProxy(IBinder remote) {
        mRemote = remote;
    }

    /**
     * Returns the wrapped remote handle rather than this proxy, so code that needs the underlying
     * IBinder reaches the remote object itself.
     */
    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    /**
     * Code 1 with one int argument. Every method below repeats this sequence and differs only in
     * three things: the code, the arguments written after the token, and the
     * default-implementation method called on fallback. The step comments here therefore apply to
     * all of them.
     */
    @Override
    public BooleanResult setGpsEnabled(boolean enabled) throws RemoteException {
        // Both parcels come from the platform pool and the finally block returns them, so neither
        // may be used after the method exits; data carries the request and reply receives what the
        // remote writes back.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The descriptor token has to be written before any argument, so that a receiver
            // following the standard Binder pattern can check it at the start of the data. Writing
            // an argument first would shift every value and break that check.
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            // A boolean travels as an int: true becomes 1 and false becomes 0, so the receiver
            // must read exactly one int here. For setGpsEnabled(true) the data parcel holds the
            // token followed by 1.
            data.writeInt(enabled ? 1 : 0);
            // Flag 0 makes the call synchronous, so transact blocks until the remote has filled
            // reply. A false return with a default implementation present routes to that default
            // below. A false return with no default falls into this branch and reads the reply
            // anyway. A RemoteException from transact propagates without trying the default.
            if (mRemote.transact(1, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                // Reads the exception header the remote wrote first and rethrows any exception it
                // carries, in the caller's thread. It must come before readInt: with a normal
                // reply of [0 header][1 flag][result fields], skipping it would make readInt take
                // the 0 header as the flag and return null every time.
                reply.readException();
                // The next int is a presence flag: non-zero means a BooleanResult follows and
                // CREATOR rebuilds it from the remaining bytes, zero gives null, so callers must
                // handle a null result. The whole expression is evaluated before the finally block
                // recycles reply, so the parcel is read only while still valid.
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            // Reached only when transact returned false and a default implementation exists; the
            // same argument goes to the default's setGpsEnabled and the reply parcel, never read,
            // is just recycled.
            return DeviceRestrictionBinderStub.getDefault().setGpsEnabled(enabled);
        } finally {
            // Recycling in finally covers every exit path: a normal return, an exception rethrown
            // by readException, a RemoteException from transact, and the fallback return.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 2, one flag. The parameter is named disabled yet true still goes out as 1, while
     * isRoamingEnabled on code 44 reads the state back under the opposite name; the proxy performs
     * no inversion, so what 1 means is settled by the receiver for each code.
     */
    @Override
    public BooleanResult setRoamingDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(2, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setRoamingDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 3, one flag with true sent as 1. It is a separate code from setUsbHostDisabled (7) and
     * setSdCardDisabled (10), so the three reach the receiver as distinct requests even though
     * their names overlap.
     */
    @Override
    public BooleanResult setUsbStorageDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(3, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setUsbStorageDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 4, one flag. setUsbDebugging on code 15 sends the same kind of flag under another code,
     * and the matching queries are isAdbEnabled (45) and isUsbDebuggingEnabled (49); a change made
     * here reaches the receiver only as code 4.
     */
    @Override
    public BooleanResult setAdbEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(enabled ? 1 : 0);
            if (mRemote.transact(4, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setAdbEnabled(enabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 5, one flag where true, meaning allowed by the parameter name, is sent as 1; no query
     * in this class uses a matching name.
     */
    @Override
    public BooleanResult setUnknownSourcesAllowed(boolean allowed) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(allowed ? 1 : 0);
            if (mRemote.transact(5, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setUnknownSourcesAllowed(allowed);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 6, true sent as 1. The matching query isStatusBarEnabled uses code 40 and is phrased
     * the other way round; the proxy passes 1 for true here and returns whatever result the
     * receiver sends for code 40, without relating the two.
     */
    @Override
    public BooleanResult setStatusBarDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(6, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setStatusBarDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 7, one flag. On fallback it calls the default's setUsbHostDisabled with the same
     * boolean, not setUsbStorageDisabled, even though both send the same single int.
     */
    @Override
    public BooleanResult setUsbHostDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(7, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setUsbHostDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 8, one flag. setTetheringDisabled (20) and setTetheringEnabled (75) are separate codes,
     * and isHotspotEnabled (58) is the query that pairs with this name.
     */
    @Override
    public BooleanResult setHotspotEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(enabled ? 1 : 0);
            if (mRemote.transact(8, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setHotspotEnabled(enabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 9, the only method here that writes two arguments: the feature int first, then the
     * flag. The receiver must read them in that order; for setLockScreenFeature(4, true) the data
     * parcel holds the token, 4, then 1.
     */
    @Override
    public BooleanResult setLockScreenFeature(int feature, boolean disable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            // feature is written unchanged with no range check, so any int, negatives included,
            // reaches the receiver as given.
            data.writeInt(feature);
            // Swapping this line with the previous one would make the receiver read the flag as
            // the feature and the feature as the flag.
            data.writeInt(disable ? 1 : 0);
            if (mRemote.transact(9, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setLockScreenFeature(feature, disable);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 10, one flag; the related query isSdCardEnabled uses code 62 and the opposite wording.
     */
    @Override
    public BooleanResult setSdCardDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(10, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setSdCardDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 14, one flag. The codes jump from 10 to 14 here because 11, 12 and 13 belong to
     * setNfcEnabled, setBackgroundDataEnabled and setMobileDataEnabled further down. Codes follow
     * no declaration order, so a method's code must be kept exactly and never inferred from its
     * position.
     */
    @Override
    public BooleanResult setMicrophoneDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(14, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setMicrophoneDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 15, one flag with true sent as 1; distinct from setAdbEnabled on code 4 although the
     * wire format is identical.
     */
    @Override
    public BooleanResult setUsbDebugging(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(enabled ? 1 : 0);
            if (mRemote.transact(15, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setUsbDebugging(enabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 17, one flag. setKeyguardDisabled on code 22 also sends true as 1 under the opposite
     * parameter name, so the meaning of 1 depends on which of the two codes carries it;
     * isKeyguardEnabled uses 63.
     */
    @Override
    public BooleanResult setKeyguardEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(enabled ? 1 : 0);
            if (mRemote.transact(17, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setKeyguardEnabled(enabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 18, one flag. No query in this class pairs with this name, so the result returned here
     * is the only feedback the proxy gives for it.
     */
    @Override
    public BooleanResult setNotificationDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(18, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setNotificationDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 19, one flag. Two separate queries exist, isCameraEnabled (27) and isCameraDisabled
     * (35); the proxy returns each reply exactly as sent and enforces no relation between them.
     */
    @Override
    public BooleanResult setCameraDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(19, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setCameraDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 20, one flag; setTetheringEnabled on code 75 is a different transaction, not a wrapper
     * that inverts this one.
     */
    @Override
    public BooleanResult setTetheringDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(20, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setTetheringDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 21, one flag with true sent as 1; on fallback the default's setAppInstallDisabled
     * receives the same boolean.
     */
    @Override
    public BooleanResult setAppInstallDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(21, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setAppInstallDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 22, one flag; the counterpart of setKeyguardEnabled on code 17 in name only, since the
     * two share no code or logic in this class.
     */
    @Override
    public BooleanResult setKeyguardDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(22, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setKeyguardDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 23, one flag. It is distinct from setLocationDisabled (52) and setGpsEnabled (1), so
     * three separate codes touch location-related names.
     */
    @Override
    public BooleanResult setLocationSharingDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(23, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setLocationSharingDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 24, one flag; separate from setBluetoothEnabled (70) and setBluetoothDiscoverable (25),
     * which sit under neighbouring and distant codes alike.
     */
    @Override
    public BooleanResult setBluetoothSharingDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(24, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setBluetoothSharingDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 26, one flag where true is sent as 1; code 25 falls between here and the previous
     * method only because setBluetoothDiscoverable is declared further down.
     */
    @Override
    public BooleanResult setBackupEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(enabled ? 1 : 0);
            if (mRemote.transact(26, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setBackupEnabled(enabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 43, one flag. setSystemUpdateDisabled uses 36 and the query isOtaUpdateEnabled uses 29,
     * so the setter and query for the same name are far apart in code numbering.
     */
    @Override
    public BooleanResult setOtaUpdateDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(43, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setOtaUpdateDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 32, one flag. It is declared between methods using codes 43 and 25, another case of
     * declaration order not matching code order.
     */
    @Override
    public BooleanResult setWallpaperDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(32, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setWallpaperDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 25, one flag where true, discoverable by the parameter name, is sent as 1;
     * isBluetoothDiscoverable reads back on code 33.
     */
    @Override
    public BooleanResult setBluetoothDiscoverable(boolean discoverable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(discoverable ? 1 : 0);
            if (mRemote.transact(25, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setBluetoothDiscoverable(discoverable);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 34, one flag; the matching query isSmsEnabled uses code 56.
     */
    @Override
    public BooleanResult setSmsDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(34, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setSmsDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 36, one flag with true sent as 1; independent of setOtaUpdateDisabled on code 43 as far
     * as this proxy is concerned.
     */
    @Override
    public BooleanResult setSystemUpdateDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(36, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setSystemUpdateDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 83, one flag; the query isWifiEnabled uses code 41, so a setter and query with the same
     * name can sit more than 40 codes apart.
     */
    @Override
    public BooleanResult setWifiEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(enabled ? 1 : 0);
            if (mRemote.transact(83, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setWifiEnabled(enabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 11, one flag; isNfcEnabled reads the state on code 37.
     */
    @Override
    public BooleanResult setNfcEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(enabled ? 1 : 0);
            if (mRemote.transact(11, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setNfcEnabled(enabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 16, one flag. This fills the gap between setUsbDebugging (15) and setKeyguardEnabled
     * (17); isBrowserEnabled uses 60.
     */
    @Override
    public BooleanResult setBrowserDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(16, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setBrowserDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 85, one flag; the query isDeveloperOptionsEnabled uses code 30 and is phrased the other
     * way round.
     */
    @Override
    public BooleanResult setDeveloperOptionsDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(85, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setDeveloperOptionsDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 84, one flag with true sent as 1. No query in this class pairs with this name.
     */
    @Override
    public BooleanResult setFactoryResetDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(84, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setFactoryResetDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 81, one flag. setScreenCaptureDisabled on code 82 is a separate request, and
     * isScreenshotEnabled reads back on code 51.
     */
    @Override
    public BooleanResult setScreenshotDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(81, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setScreenshotDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 82, one flag; the query isScreenCaptureEnabled uses code 66.
     */
    @Override
    public BooleanResult setScreenCaptureDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(82, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setScreenCaptureDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 86, the highest code in this class, one flag. It is separate from setLockScreenFeature
     * on code 9 and from the two keyguard setters.
     */
    @Override
    public BooleanResult setLockScreenDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(86, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setLockScreenDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 79, one flag with true sent as 1; on fallback the default's setBootModeDisabled gets
     * the same boolean.
     */
    @Override
    public BooleanResult setBootModeDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(79, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setBootModeDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 67, one flag. setClipboardDisabled on code 74 is a distinct request, and
     * isClipboardEnabled on code 47 is the only clipboard query.
     */
    @Override
    public BooleanResult setCopyPasteDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(67, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setCopyPasteDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 70, one flag; isBluetoothEnabled reads back on code 59.
     */
    @Override
    public BooleanResult setBluetoothEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(enabled ? 1 : 0);
            if (mRemote.transact(70, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setBluetoothEnabled(enabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 71, one flag where true is sent as 1; isAirplaneModeEnabled uses code 48.
     */
    @Override
    public BooleanResult setAirplaneModeEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(enabled ? 1 : 0);
            if (mRemote.transact(71, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setAirplaneModeEnabled(enabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 73, one flag. Codes 72 and 73 are declared in reverse order here and in
     * setVoiceCallDisabled below; isSafeModeEnabled uses 69.
     */
    @Override
    public BooleanResult setSafeModeDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(73, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setSafeModeDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 72, one flag; isVoiceCallEnabled reads back on code 64.
     */
    @Override
    public BooleanResult setVoiceCallDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(72, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setVoiceCallDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 31, one flag with true sent as 1; on fallback the default's setAudioRecordDisabled
     * receives it.
     */
    @Override
    public BooleanResult setAudioRecordDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(31, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setAudioRecordDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 75, one flag; a different transaction from setTetheringDisabled on 20, so sending true
     * here and true there are two unrelated requests to the proxy.
     */
    @Override
    public BooleanResult setTetheringEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(enabled ? 1 : 0);
            if (mRemote.transact(75, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setTetheringEnabled(enabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 76, one flag; the query isVpnEnabled uses code 38.
     */
    @Override
    public BooleanResult setVpnDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(76, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setVpnDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 77, one flag; isHeadphoneEnabled reads back on code 28.
     */
    @Override
    public BooleanResult setHeadphoneDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(77, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setHeadphoneDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 52, one flag; isLocationEnabled on code 39 is the query with the matching name.
     */
    @Override
    public BooleanResult setLocationDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(52, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setLocationDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 61, one flag with true sent as 1; the query isPrinterEnabled sits on a different code.
     */
    @Override
    public BooleanResult setPrinterDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(61, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setPrinterDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 74, one flag. It is the second clipboard-related setter, after setCopyPasteDisabled on
     * 67.
     */
    @Override
    public BooleanResult setClipboardDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            if (mRemote.transact(74, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setClipboardDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 12, one flag; isBackgroundDataEnabled reads back on code 53.
     */
    @Override
    public BooleanResult setBackgroundDataEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(enabled ? 1 : 0);
            if (mRemote.transact(12, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setBackgroundDataEnabled(enabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 13, one flag where true is sent as 1; isMobileDataEnabled uses code 50.
     */
    @Override
    public BooleanResult setMobileDataEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(enabled ? 1 : 0);
            if (mRemote.transact(13, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setMobileDataEnabled(enabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 42. It is the only setter whose single argument is a raw int rather than a 0/1 flag.
     */
    @Override
    public BooleanResult setScreenLockTimeout(int timeout) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            // timeout is written unchanged, so 0, negatives and Integer.MAX_VALUE all reach the
            // receiver as given; any unit or range rule belongs to the receiver.
            data.writeInt(timeout);
            if (mRemote.transact(42, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setScreenLockTimeout(timeout);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 46. Queries write only the token, so the data parcel holds just the descriptor; the
     * reply is decoded with the same exception header and presence flag as the setters, so the
     * result may be null.
     */
    @Override
    public BooleanResult isGpsEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            // With no arguments written, a false return here and a default present sends the call
            // to the default's isGpsEnabled with nothing to forward.
            if (mRemote.transact(46, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isGpsEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 44, token only. The result is a BooleanResult object rather than a primitive, which is
     * why a zero presence flag can yield null.
     */
    @Override
    public BooleanResult isRoamingEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(44, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isRoamingEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 41, token only; even a query can throw, because readException rethrows whatever
     * exception the remote wrote for code 41.
     */
    @Override
    public BooleanResult isWifiEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(41, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isWifiEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 45, token only; the calling thread blocks until the remote replies, since the flag
     * passed to transact is 0.
     */
    @Override
    public BooleanResult isAdbEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(45, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isAdbEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 40, token only; the reply is returned as sent, with no inversion against
     * setStatusBarDisabled on code 6.
     */
    @Override
    public BooleanResult isStatusBarEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(40, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isStatusBarEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 50, token only; on fallback the default's isMobileDataEnabled answers instead of the
     * remote.
     */
    @Override
    public BooleanResult isMobileDataEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(50, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isMobileDataEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 53, token only. A reply whose presence flag is 0 returns null rather than a result
     * meaning false.
     */
    @Override
    public BooleanResult isBackgroundDataEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(53, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isBackgroundDataEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 62, token only; both parcels are recycled before the caller sees the returned
     * BooleanResult.
     */
    @Override
    public BooleanResult isSdCardEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(62, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isSdCardEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 63, token only; there is no query paired with setKeyguardDisabled, so this is the only
     * keyguard state query.
     */
    @Override
    public BooleanResult isKeyguardEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(63, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isKeyguardEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 66, token only; a query separate from isScreenshotEnabled on code 51.
     */
    @Override
    public BooleanResult isScreenCaptureEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(66, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isScreenCaptureEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 58, token only; the reply is decoded exactly like every setter's reply.
     */
    @Override
    public BooleanResult isHotspotEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(58, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isHotspotEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 57, token only; a RemoteException from transact leaves the default unused and
     * propagates to the caller.
     */
    @Override
    public BooleanResult isBackupEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(57, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isBackupEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 29, token only; the only update-related query, with no counterpart for
     * setSystemUpdateDisabled.
     */
    @Override
    public BooleanResult isOtaUpdateEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(29, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isOtaUpdateEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 47, token only; the single query covering both clipboard-related setters' names.
     */
    @Override
    public BooleanResult isClipboardEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(47, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isClipboardEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 39, token only; the answer comes solely from whatever the receiver returns for code 39.
     */
    @Override
    public BooleanResult isLocationEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(39, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isLocationEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 49, token only; separate from isAdbEnabled on code 45 even though the setters for both
     * send the same kind of flag.
     */
    @Override
    public BooleanResult isUsbDebuggingEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(49, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isUsbDebuggingEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 37, token only; null is returned when the remote writes a zero presence flag.
     */
    @Override
    public BooleanResult isNfcEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(37, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isNfcEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 27, token only. isCameraDisabled on code 35 asks the opposite-worded question through
     * its own transaction.
     */
    @Override
    public BooleanResult isCameraEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(27, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isCameraEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 56, token only; on fallback the default's isSmsEnabled is called.
     */
    @Override
    public BooleanResult isSmsEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(56, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isSmsEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 60, token only; the reply parcel is read only while it is still in use, before the
     * finally block recycles it.
     */
    @Override
    public BooleanResult isBrowserEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(60, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isBrowserEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 35, token only. This and isCameraEnabled are independent calls; the proxy never derives
     * one result from the other.
     */
    @Override
    public BooleanResult isCameraDisabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(35, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isCameraDisabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 78. True (sent as 1) means disabled. It follows the same single-flag sequence as
     * the other setters.
     */
    @Override
    public BooleanResult setSettingsChangeDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            // If the remote reports code 78 unhandled and a default exists, the boolean goes to
            // the default's setSettingsChangeDisabled instead.
            if (mRemote.transact(78, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setSettingsChangeDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 30, token only; the query counterpart by name of setDeveloperOptionsDisabled on code
     * 85.
     */
    @Override
    public BooleanResult isDeveloperOptionsEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(30, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isDeveloperOptionsEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 51, token only; a different transaction from isScreenCaptureEnabled on 66.
     */
    @Override
    public BooleanResult isScreenshotEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(51, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isScreenshotEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 80. True (sent as 1) means disabled. This is separate from setWallpaperDisabled
     * on code 32.
     */
    @Override
    public BooleanResult setWallpaperChangeDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            // A false return from transact with a default present skips the reply entirely and
            // forwards the same boolean.
            if (mRemote.transact(80, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setWallpaperChangeDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 54. True (sent as 1) means disabled. This is separate from setMobileDataEnabled
     * on code 13, which uses the opposite polarity.
     */
    @Override
    public BooleanResult setCellularDataDisabled(boolean disabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            data.writeInt(disabled ? 1 : 0);
            // As in every method, the reply is read in this branch even when transact returned
            // false, provided no default implementation exists.
            if (mRemote.transact(54, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().setCellularDataDisabled(disabled);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 59, token only; the result may be null when the remote's presence flag is zero.
     */
    @Override
    public BooleanResult isBluetoothEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(59, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isBluetoothEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 65, token only; the matching setter is setMicrophoneDisabled on code 14.
     */
    @Override
    public BooleanResult isMicrophoneEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(65, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isMicrophoneEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 33, token only; the matching setter setBluetoothDiscoverable uses code 25.
     */
    @Override
    public BooleanResult isBluetoothDiscoverable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(33, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isBluetoothDiscoverable();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 48, token only; blocks the calling thread for the round trip like every method here.
     */
    @Override
    public BooleanResult isAirplaneModeEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(48, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isAirplaneModeEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 64, token only; any exception the remote wrote for this code is rethrown by
     * readException before the flag is read.
     */
    @Override
    public BooleanResult isVoiceCallEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(64, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isVoiceCallEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 69, token only; the matching setter setSafeModeDisabled uses code 73.
     */
    @Override
    public BooleanResult isSafeModeEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(69, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isSafeModeEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 38, token only; on fallback the default's isVpnEnabled supplies the result.
     */
    @Override
    public BooleanResult isVpnEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(38, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isVpnEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 68. Only the token is sent, and the result may be null.
     */
    @Override
    public BooleanResult isPrinterEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(68, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isPrinterEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 55. This is a separate code from setAudioRecordDisabled, which uses 31.
     */
    @Override
    public BooleanResult isVoiceRecordEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(55, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isVoiceRecordEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 28, token only. It is the last method declared, yet its code is one of the lowest,
     * again showing codes are independent of declaration order.
     */
    @Override
    public BooleanResult isHeadphoneEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder");
            if (mRemote.transact(28, data, reply, 0) || DeviceRestrictionBinderStub.getDefault() == null) {
                reply.readException();
                return reply.readInt() != 0 ? (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply) : null;
            }
            return DeviceRestrictionBinderStub.getDefault().isHeadphoneEnabled();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
