/*
 * Turns each DevicePolicyApi call into a synchronous Binder transaction against one remote object
 * and rebuilds the typed reply. Each method except asBinder follows one pattern: take two pooled
 * Parcels, write the interface descriptor and then the arguments in a fixed order, and call
 * transact with that method's integer code. If the remote does not handle the code and
 * ApplicationBinderStub.getDefault() is set, the call goes to that local default instead;
 * otherwise the method rethrows any remote exception and then reads a presence marker and a
 * Parcelable result. The 89 transacting methods use each code from 1 to 89 exactly once. The codes
 * and the argument order are a contract with the dispatching stub, so both sides must change
 * together.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.IntResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.LongResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringArrayResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringListResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringResult;

// Client-side proxy for IApplicationBinder; falls back to the default implementation when a transaction is not handled.
class ApplicationBinderProxy implements DevicePolicyApi {
    public static DevicePolicyApi defaultImpl;
    /**
     * The handle that every transaction goes through. Only the constructor assigns it, so one
     * proxy always talks to one remote object, and asBinder hands out the same handle.
     */
    private IBinder remote;

    /**
     * Package-private, so code outside this package cannot wrap a binder in this proxy directly.
     * Nothing checks the binder for null here, so a null would only show up on the first transact
     * call.
     */
    ApplicationBinderProxy(IBinder binder) {
        this.remote = binder;
    }

    /**
     * Returns the wrapped remote handle itself, not this proxy. The Binder framework and callers
     * can then pass it to other processes or compare it by identity with other binders.
     */
    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * Sends one string under code 61 and returns the remote's BooleanResult. The steps below are
     * shared by every transacting method in this class, and the later comments only note where a
     * method differs from them.
     */
    @Override
    public BooleanResult enableAdmin(String value) throws RemoteException {
        // Both Parcels come from Android's recycle pool. The finally block gives them back on
        // every exit: a normal return, the early hand-off to the default implementation, or a
        // RemoteException thrown by transact or readException.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The descriptor has to be written before any argument. The receiving stub checks it
            // first and reads the arguments that follow, so writing it anywhere else would shift
            // every field it reads.
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            // Flags 0 makes this a blocking two-way call. transact returns false only when the
            // remote does not handle code 61. If a default implementation is registered, it then
            // answers the call with the original Java argument, and the reply parcel is never
            // read.
            if (!this.remote.transact(61, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().enableAdmin(value);
            }
            // Rethrows an exception that the remote wrote into the reply header, such as a
            // SecurityException. It must run before the result is read, because the header comes
            // before the payload.
            reply.readException();
            // A nullable Parcelable travels as an int marker followed by the object: nonzero means
            // a BooleanResult follows, and zero means the remote returned null. If transact
            // returned false and no default exists, the reply holds no data, the marker reads as
            // zero and the method returns null.
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            // The return expression is evaluated before this block runs, so the BooleanResult has
            // already been read out of the reply when both parcels go back to the pool.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Same single-string request shape as enableAdmin, sent under code 42. A null argument is
     * carried by Parcel as a null marker, so the remote receives null and not some other
     * placeholder.
     */
    @Override
    public BooleanResult setAppDisabled(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(42, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setAppDisabled(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Query sent under code 57 with one string argument. The answer arrives wrapped in a
     * BooleanResult rather than as a bare boolean, so callers must also handle a null return when
     * the reply marker is zero.
     */
    @Override
    public BooleanResult isAppDisabled(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(57, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().isAppDisabled(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 88. If the remote does not handle that code, the registered
     * default's setAppHidden gets the same string, so both paths see identical input.
     */
    @Override
    public BooleanResult setAppHidden(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(88, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setAppHidden(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 5. The value is not checked on this side, so an invalid value
     * can only be rejected by the remote, either as a BooleanResult or as an exception rethrown by
     * readException.
     */
    @Override
    public BooleanResult setDefaultLauncher(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(5, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setDefaultLauncher(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Same single-string shape under code 62. The descriptor string written first must stay
     * identical across every method, because the stub checks the same token for every code.
     */
    @Override
    public BooleanResult setDefaultBrowser(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(62, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setDefaultBrowser(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 4. A SecurityException raised on the remote side reaches the
     * caller through readException, not through the BooleanResult.
     */
    @Override
    public BooleanResult grantPermission(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(4, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().grantPermission(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Query under code 2 carrying one string. A RemoteException such as a dead remote process
     * comes out of transact itself, before any reply is read, and the finally block still recycles
     * both parcels.
     */
    @Override
    public BooleanResult isAppInstalled(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(2, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().isAppInstalled(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * No arguments follow the descriptor, so only the token is sent under code 27. The remote
     * returns a StringArrayResult, read by its CREATOR after the presence marker.
     */
    @Override
    public StringArrayResult getRunningApps() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(27, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getRunningApps();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringArrayResult) StringArrayResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Argument-free call under code 29 that returns a StringArrayResult. getInstalledPackages uses
     * a different code and returns a StringListResult, so the two are not interchangeable on the
     * wire.
     */
    @Override
    public StringArrayResult getInstalledApps() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(29, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getInstalledApps();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringArrayResult) StringArrayResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Argument-free call under code 52. The reply is read with StringListResult.CREATOR, and the
     * CREATOR must consume exactly what the remote's writeToParcel produced.
     */
    @Override
    public StringListResult getInstalledPackages() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(52, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getInstalledPackages();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringListResult) StringListResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends only the descriptor, under code 53, and reads back a StringListResult. When the marker
     * is zero, null is returned and not an empty list result.
     */
    @Override
    public StringListResult getAllowedAppList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(53, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getAllowedAppList();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringListResult) StringListResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 85. The only wire difference from isAppInstalled is the code, so
     * swapping the two codes would silently swap which question the remote answers.
     */
    @Override
    public BooleanResult isPackageAllowed(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(85, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().isPackageAllowed(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Takes a string rather than a boolean. It is written as-is under code 34, and the remote
     * decides how to interpret it.
     */
    @Override
    public BooleanResult setWifiDisabled(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(34, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setWifiDisabled(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends a raw List with writeStringList under code 68: the element count first, then each
     * element as a string. Because the type is raw, the compiler does not check the elements, and
     * a non-String element fails with a ClassCastException while the parcel is written, before
     * anything is sent. A null list is written as a count of -1.
     */
    @Override
    public BooleanResult addToWhitelist(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(68, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().addToWhitelist(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Mirror of addToWhitelist: a string list under code 72. Duplicate entries are sent as they
     * are, because writeStringList does not deduplicate.
     */
    @Override
    public BooleanResult removeFromWhitelist(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(72, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().removeFromWhitelist(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 73. The list is read element by element while the parcel is being
     * written, so changing it on another thread during the call can leave the written count and
     * elements mismatched.
     */
    @Override
    public BooleanResult addToTrustedList(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(73, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().addToTrustedList(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 70. The add and remove calls for this list use non-adjacent codes (73
     * and 70), so the codes cannot be derived from method order.
     */
    @Override
    public BooleanResult removeFromTrustedList(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(70, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().removeFromTrustedList(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Adds a whole string list under code 15. The matching removeFromAllowList takes a single
     * string, so removing several entries takes one transaction per entry.
     */
    @Override
    public BooleanResult addToAllowList(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(15, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().addToAllowList(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Single-string removal under code 89, the highest code in this class, paired with the
     * list-based addToAllowList.
     */
    @Override
    public BooleanResult removeFromAllowList(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(89, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().removeFromAllowList(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 10. If the remote reports the code as unhandled, the default
     * implementation receives the same List object that was just written into the parcel.
     */
    @Override
    public BooleanResult addToBlockList(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(10, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().addToBlockList(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 7, paired with addToBlockList under code 10. getBlockedAppList reads
     * the resulting state back.
     */
    @Override
    public BooleanResult removeFromBlockList(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(7, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().removeFromBlockList(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Descriptor-only call under code 54 that returns a StringListResult. No argument is written,
     * so the remote must read nothing beyond the token for this code.
     */
    @Override
    public StringListResult getBlockedAppList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(54, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getBlockedAppList();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringListResult) StringListResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 60. The string is not checked for format on this side, so a
     * malformed value is only rejected by the remote.
     */
    @Override
    public BooleanResult setSystemLanguage(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(60, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setSystemLanguage(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends a string array and a boolean under code 78. For example, filterPermissions(["a", "b"],
     * false) writes the token, then the array as a count of 2 followed by "a" and "b", then the
     * int 0. The remote must read the array before the flag.
     */
    @Override
    public StringArrayResult filterPermissions(String[] values, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The flag starts as 1 and is cleared to 0 only when the flag is false. This gives the
            // same 1/0 encoding as the ternary used in setAppEnabled.
            int flagValue = 1;
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            // writeStringArray writes the length followed by each element, and writes -1 for a
            // null array, so a null array reaches the remote as null.
            data.writeStringArray(values);
            if (!flag) {
                flagValue = 0;
            }
            data.writeInt(flagValue);
            if (!this.remote.transact(78, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().filterPermissions(values, flag);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringArrayResult) StringArrayResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string key under code 44 and returns a StringResult. A null return (marker zero)
     * is distinct from a StringResult that exists but carries no value.
     */
    @Override
    public StringResult getPolicyValue(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(44, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getPolicyValue(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringResult) StringResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends only a boolean, encoded as int 1 or 0, under code 40. For example,
     * getActiveAdmins(true) writes the token and then 1. The answer is a StringArrayResult.
     */
    @Override
    public StringArrayResult getActiveAdmins(boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            int flagValue = 1;
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!flag) {
                flagValue = 0;
            }
            data.writeInt(flagValue);
            if (!this.remote.transact(40, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getActiveAdmins(flag);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringArrayResult) StringArrayResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * One string under code 41, answered with a LongResult. Only the wire form is fixed here; the
     * unit of the returned number is set by the remote.
     */
    @Override
    public LongResult getAppInstallTime(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(41, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getAppInstallTime(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (LongResult) LongResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 31 and reads a LongResult. Except for the code, the request
     * matches getAppInstallTime, so a mixed-up code would return the wrong long without any error.
     */
    @Override
    public LongResult getAccountIdByName(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(31, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getAccountIdByName(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (LongResult) LongResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String in, LongResult out, under code 30. A 64-bit result holds values beyond the int range,
     * which an IntResult could not carry.
     */
    @Override
    public LongResult getPackageSize(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(30, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getPackageSize(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (LongResult) LongResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 36 and reads the reply with LongResult.CREATOR. The remote must
     * write a LongResult for this code, otherwise the CREATOR misreads the reply.
     */
    @Override
    public LongResult getPackageUid(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(36, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getPackageUid(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (LongResult) LongResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * One string under code 33, answered with a LongResult. This method and the other
     * string-to-LongResult methods are told apart on the wire only by their codes: 41, 31, 30, 36,
     * 32 and 33.
     */
    @Override
    public LongResult getDataUsage(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(33, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getDataUsage(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (LongResult) LongResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Descriptor-only call under code 38 that returns an IntResult. The matching setter,
     * setStreamVolume, uses code 81.
     */
    @Override
    public IntResult getVolumeLevel() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(38, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getVolumeLevel();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (IntResult) IntResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Writes two strings under code 6, first value and then secondValue. The stub reads them
     * positionally, so reordering these writes on either side swaps the two arguments without any
     * error.
     */
    @Override
    public BooleanResult setCertificate(String value, String secondValue) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            data.writeString(secondValue);
            if (!this.remote.transact(6, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setCertificate(value, secondValue);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Writes a string and then a byte array under code 17. writeByteArray copies the bytes into
     * the parcel at write time, so later changes to the caller's array do not affect what is sent.
     * A null array is written as length -1. Very large arrays can exceed the Binder transaction
     * buffer, which makes transact throw TransactionTooLargeException, a subclass of
     * RemoteException.
     */
    @Override
    public BooleanResult installCertificate(String value, byte[] bytes) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            data.writeByteArray(bytes);
            if (!this.remote.transact(17, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().installCertificate(value, bytes);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 3 and returns a BooleanResult, so a remote failure that the
     * remote reports in its result does not raise an exception.
     */
    @Override
    public BooleanResult removeCertificate(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(3, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().removeCertificate(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Descriptor-only call under code 48 that returns a StringListResult, or null when the reply
     * marker is zero.
     */
    @Override
    public StringListResult getCertificateAliases() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(48, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getCertificateAliases();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringListResult) StringListResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 14. An empty list is still sent, as a count of zero, and the remote
     * decides what an empty request means.
     */
    @Override
    public BooleanResult addToDataSaver(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(14, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().addToDataSaver(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Writes one int under code 81, with no range check on this side. For example,
     * setStreamVolume(7) sends the token and then 7, and only the remote can reject an
     * out-of-range level.
     */
    @Override
    public BooleanResult setStreamVolume(int value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeInt(value);
            if (!this.remote.transact(81, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setStreamVolume(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 67, paired with removeFromNotificationBlock under code 64. The raw
     * List type applies here as well: every element must be a String.
     */
    @Override
    public BooleanResult addToNotificationBlock(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(67, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().addToNotificationBlock(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends a string and a boolean under code 56. The ternary writes 1 for true and 0 for false.
     * For example, setAppEnabled("x", true) writes "x" and then 1.
     */
    @Override
    public BooleanResult setAppEnabled(String value, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            data.writeInt(flag ? 1 : 0);
            if (!this.remote.transact(56, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setAppEnabled(value, flag);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Descriptor-only call under code 19 that returns an ExceptionResult instead of a
     * BooleanResult. An exception that the remote throws outright still surfaces through
     * readException, not through this result object.
     */
    @Override
    public ExceptionResult lockDevice() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(19, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().lockDevice();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (ExceptionResult) ExceptionResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Descriptor-only call under code 23 that returns an ExceptionResult. The flags of 0 make the
     * caller wait until the remote has replied.
     */
    @Override
    public ExceptionResult unlockDevice() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(23, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().unlockDevice();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (ExceptionResult) ExceptionResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * No arguments, code 22, ExceptionResult reply. The call is synchronous, so it returns only
     * after the remote has sent a reply or after transact throws.
     */
    @Override
    public ExceptionResult wipeData() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(22, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().wipeData();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (ExceptionResult) ExceptionResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Descriptor-only call under code 21. rebootDevice uses code 20 with the same empty request,
     * so the two methods are distinct operations on the remote even though they look identical
     * here.
     */
    @Override
    public ExceptionResult reboot() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(21, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().reboot();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (ExceptionResult) ExceptionResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Descriptor-only call under code 20. If the remote process dies before it replies, transact
     * throws a RemoteException and the finally block still recycles both parcels.
     */
    @Override
    public ExceptionResult rebootDevice() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(20, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().rebootDevice();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (ExceptionResult) ExceptionResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * No arguments, code 26, ExceptionResult reply. A zero marker returns null, which callers must
     * tell apart from a non-null ExceptionResult.
     */
    @Override
    public ExceptionResult factoryReset() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(26, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().factoryReset();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (ExceptionResult) ExceptionResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends only the descriptor under code 25 and reads an ExceptionResult. If the code is not
     * handled, the default implementation's resetDevicePolicy answers the call instead.
     */
    @Override
    public ExceptionResult resetDevicePolicy() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(25, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().resetDevicePolicy();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (ExceptionResult) ExceptionResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Writes one int under code 76. The value is passed through without unit conversion or bounds
     * checking, so the remote decides what it means.
     */
    @Override
    public BooleanResult setScreenTimeout(int value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeInt(value);
            if (!this.remote.transact(76, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setScreenTimeout(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Writes one int under code 77. getRingerMode reads the value back under code 43 as an
     * IntResult, so the two use different result types for the same setting.
     */
    @Override
    public BooleanResult setRingerMode(int value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeInt(value);
            if (!this.remote.transact(77, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setRingerMode(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Descriptor-only call under code 47 that returns a StringListResult, the counterpart of
     * getDisabledApps under code 49.
     */
    @Override
    public StringListResult getEnabledApps() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(47, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getEnabledApps();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringListResult) StringListResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends the descriptor alone under code 49. The reply needs its leading marker; without it the
     * CREATOR would start reading from the wrong position.
     */
    @Override
    public StringListResult getDisabledApps() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(49, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getDisabledApps();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringListResult) StringListResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * No arguments, code 28. The result is a StringArrayResult, which is read as an array type and
     * is not interchangeable with the StringListResult used by neighbouring getters.
     */
    @Override
    public StringArrayResult getSignatureHashes() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(28, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getSignatureHashes();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringArrayResult) StringArrayResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Descriptor-only call under code 50 that returns a StringListResult. getBlacklistedUrls is
     * identical on the wire except for its code, 55.
     */
    @Override
    public StringListResult getWhitelistedUrls() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(50, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getWhitelistedUrls();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringListResult) StringListResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * No arguments, code 55, StringListResult reply. A null return means the remote wrote a zero
     * marker, not that the list is empty.
     */
    @Override
    public StringListResult getBlacklistedUrls() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(55, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getBlacklistedUrls();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringListResult) StringListResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 12. The matching single-item removal, removeWhitelistedUrl, takes one
     * string under code 58.
     */
    @Override
    public BooleanResult addWhitelistedUrls(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(12, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().addWhitelistedUrls(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Removes a list of strings under code 13. The matching add, addBlacklistedUrl, sends a single
     * string under code 63.
     */
    @Override
    public BooleanResult removeBlacklistedUrls(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(13, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().removeBlacklistedUrls(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 63. To add several entries, call it once per entry; each call is
     * a separate blocking transaction.
     */
    @Override
    public BooleanResult addBlacklistedUrl(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(63, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().addBlacklistedUrl(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Single string under code 58, the removal paired with the list-based addWhitelistedUrls.
     */
    @Override
    public BooleanResult removeWhitelistedUrl(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(58, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().removeWhitelistedUrl(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 1, the lowest call code, which equals
     * IBinder.FIRST_CALL_TRANSACTION. Any code used in this class must stay within the user call
     * range that starts there.
     */
    @Override
    public BooleanResult setProxyHost(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(1, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setProxyHost(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Two strings under code 84, first value and then secondValue. As with setCertificate, the
     * stub reads them by position, so keeping this write order on both sides is what keeps the two
     * values from being swapped.
     */
    @Override
    public BooleanResult setProxyCredentials(String value, String secondValue) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            data.writeString(secondValue);
            if (!this.remote.transact(84, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setProxyCredentials(value, secondValue);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends a string list under code 87 and gets a StringListResult back. Input and output travel
     * in separate parcels, so the caller's list is not modified by the reply.
     */
    @Override
    public StringListResult filterPackages(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(87, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().filterPackages(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringListResult) StringListResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Descriptor-only call under code 46 that returns a StringListResult. The single-package
     * setter setAppHidden uses code 88 and the list-based setAppsHidden uses code 65.
     */
    @Override
    public StringListResult getHiddenApps() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(46, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getHiddenApps();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringListResult) StringListResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 66. removeRestrictedApps sends the same shape under code 71, so only
     * the code tells the remote which of the two was called.
     */
    @Override
    public BooleanResult removeRestrictedPackages(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(66, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().removeRestrictedPackages(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 71, answered with a BooleanResult. It is paired with
     * addRestrictedApps under code 69.
     */
    @Override
    public BooleanResult removeRestrictedApps(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(71, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().removeRestrictedApps(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends a string list under code 69. A null list is written as count -1 and reaches the remote
     * as null, not as an empty list.
     */
    @Override
    public BooleanResult addRestrictedApps(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(69, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().addRestrictedApps(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 9. removeFromHideList uses code 8, so the pair sit next to each other
     * in the code space.
     */
    @Override
    public BooleanResult addToHideList(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(9, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().addToHideList(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 8. If the remote does not handle it and a default is set, the
     * delegation passes the same list to the default's removeFromHideList.
     */
    @Override
    public BooleanResult removeFromHideList(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(8, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().removeFromHideList(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 83. The BooleanResult is built only when the marker is nonzero;
     * otherwise the method returns null.
     */
    @Override
    public BooleanResult setAppStandby(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(83, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setAppStandby(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Writes a string and then a 1 or 0 flag under code 86. For example,
     * setNotificationsEnabled("p", false) sends "p" followed by 0.
     */
    @Override
    public BooleanResult setNotificationsEnabled(String value, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            data.writeInt(flag ? 1 : 0);
            if (!this.remote.transact(86, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setNotificationsEnabled(value, flag);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 65. It is the batch form next to setAppHidden's single string under
     * code 88, and each form is a separate transaction with its own code.
     */
    @Override
    public BooleanResult setAppsHidden(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(65, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setAppsHidden(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 64, undoing addToNotificationBlock. Both methods share the same raw
     * List rule that every element must be a String.
     */
    @Override
    public BooleanResult removeFromNotificationBlock(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(64, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().removeFromNotificationBlock(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 59 and returns a BooleanResult. clearAppCache takes the same
     * input under code 75 but returns an ExceptionResult.
     */
    @Override
    public BooleanResult clearAppData(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(59, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().clearAppData(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Two strings under code 18, written in parameter order. The remote reads the first string as
     * the first parameter and the second as the second, purely by position.
     */
    @Override
    public BooleanResult updateAccountSetting(String value, String secondValue) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            data.writeString(secondValue);
            if (!this.remote.transact(18, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().updateAccountSetting(value, secondValue);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 79 and reads an ExceptionResult. A null message is encoded by
     * Parcel as a null string, so the remote receives null.
     */
    @Override
    public ExceptionResult setLockScreenMessage(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(79, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setLockScreenMessage(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (ExceptionResult) ExceptionResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Descriptor-only call under code 45 that returns a StringArrayResult. grantPermission, under
     * code 4, takes one string per call.
     */
    @Override
    public StringArrayResult getGrantedPermissions() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(45, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getGrantedPermissions();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringArrayResult) StringArrayResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 16, answered with a BooleanResult. The marker check still applies, so
     * the return value can be null.
     */
    @Override
    public BooleanResult addToRestrictedList(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(16, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().addToRestrictedList(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * No arguments, code 24, ExceptionResult reply. Like the other argument-free calls, the
     * request holds nothing but the interface token.
     */
    @Override
    public ExceptionResult stopKiosk() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(24, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().stopKiosk();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (ExceptionResult) ExceptionResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * One string under code 37, answered with a StringResult. getInstalledVersionCode takes the
     * same input under code 32 but returns a LongResult.
     */
    @Override
    public StringResult getAppVersion(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(37, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getAppVersion(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringResult) StringResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 32 and reads a LongResult, so a version code is carried as a
     * 64-bit value.
     */
    @Override
    public LongResult getInstalledVersionCode(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(32, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getInstalledVersionCode(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (LongResult) LongResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 74 and returns an ExceptionResult. The string is written into
     * the parcel as plain Parcel string data and is not transformed on this side.
     */
    @Override
    public ExceptionResult clearPassword(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(74, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().clearPassword(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (ExceptionResult) ExceptionResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * One string under code 39 returning a BooleanResult. uninstallPackage uses code 80 and
     * returns an ExceptionResult, so callers handle the two results differently.
     */
    @Override
    public BooleanResult installPackage(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(39, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().installPackage(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 80 and reads an ExceptionResult. A zero marker gives null, the
     * same as for every other result type here.
     */
    @Override
    public ExceptionResult uninstallPackage(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(80, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().uninstallPackage(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (ExceptionResult) ExceptionResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * String list under code 11. The whole list goes in one transaction, so a very large list can
     * exceed the Binder buffer and fail in transact with a RemoteException.
     */
    @Override
    public BooleanResult setListedItems(List list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeStringList(list);
            if (!this.remote.transact(11, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setListedItems(list);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Descriptor-only call under code 35 that returns an IntResult. The number is produced by the
     * remote and is not checked or scaled here.
     */
    @Override
    public IntResult getBatteryLevel() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(35, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getBatteryLevel();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (IntResult) IntResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * No arguments, code 43, IntResult reply. It reads back the state set through setRingerMode,
     * which uses code 77.
     */
    @Override
    public IntResult getRingerMode() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(43, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getRingerMode();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (IntResult) IntResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends only the descriptor under code 51 and reads a StringListResult, or null when the
     * remote writes a zero marker.
     */
    @Override
    public StringListResult getAppRestrictions() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            if (!this.remote.transact(51, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().getAppRestrictions();
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (StringListResult) StringListResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 75 and returns an ExceptionResult. If the remote does not handle
     * the code, the registered default's clearAppCache receives the same string.
     */
    @Override
    public ExceptionResult clearAppCache(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(75, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().clearAppCache(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (ExceptionResult) ExceptionResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends one string under code 82 and returns a BooleanResult. The string is not validated
     * here, so an invalid zone identifier is rejected only by the remote.
     */
    @Override
    public BooleanResult setTimeZone(String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder");
            data.writeString(value);
            if (!this.remote.transact(82, data, reply, 0) && ApplicationBinderStub.getDefault() != null) {
                return ApplicationBinderStub.getDefault().setTimeZone(value);
            }
            reply.readException();
            if (reply.readInt() != 0) {
                return (BooleanResult) BooleanResult.CREATOR.createFromParcel(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
