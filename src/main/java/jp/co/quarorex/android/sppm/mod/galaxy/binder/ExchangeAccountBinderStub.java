package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of IExchangeAccountBinder. Subclasses (ExchangeAccountManager) implement ExchangeAccountBinder;
 * onTransact unpacks each numbered call in the order ExchangeAccountBinderProxy writes it, runs the
 * method and writes the result back. Code N is the N-th name, in ASCII order, of the Knox
 * ExchangeAccountPolicy calls the implementation makes.
 */
public abstract class ExchangeAccountBinderStub extends Binder implements ExchangeAccountBinder {

    static final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.binder.IExchangeAccountBinder";

    public ExchangeAccountBinderStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the local object when the binder lives in this process, else a proxy that sends
     * each call to it. Null stays null.
     */
    public static ExchangeAccountBinder asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof ExchangeAccountBinder) {
            return (ExchangeAccountBinder) iin;
        }
        return new ExchangeAccountBinderProxy(obj);
    }

    /**
     * The implementation a proxy falls back to when the remote side does not handle a code; null
     * unless one was set.
     */
    public static ExchangeAccountBinder getDefault() {
        return ExchangeAccountBinderProxy.sDefaultImpl;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        final android.os.Parcelable result;
        switch (code) {
            case 1: {
                data.enforceInterface(DESCRIPTOR);
                result = this.registerAccount(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                break;
            }
            case 2: {
                data.enforceInterface(DESCRIPTOR);
                result = this.checkAccount(data.readLong());
                break;
            }
            case 3: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getAccount(data.readLong());
                break;
            }
            case 4: {
                data.enforceInterface(DESCRIPTOR);
                result = this.createAccount(data.readString(), data.readString(), data.readString());
                break;
            }
            case 5: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getAccounts();
                break;
            }
            case 6: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getToken();
                break;
            }
            case 7: {
                data.enforceInterface(DESCRIPTOR);
                result = this.removeAccount(data.readLong());
                break;
            }
            case 8: {
                data.enforceInterface(DESCRIPTOR);
                result = this.deleteAccount(data.readLong());
                break;
            }
            case 9: {
                data.enforceInterface(DESCRIPTOR);
                result = this.submitReport(data.readString(), data.readString(), data.readString(), data.readString());
                break;
            }
            case 10: {
                data.enforceInterface(DESCRIPTOR);
                result = this.logout();
                break;
            }
            case 11: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setVisible(0 != data.readInt(), data.readLong());
                break;
            }
            case 12: {
                data.enforceInterface(DESCRIPTOR);
                result = this.renameAccount(data.readString(), data.readLong());
                break;
            }
            case 13: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setSynced(0 != data.readInt(), data.readLong());
                break;
            }
            case 14: {
                data.enforceInterface(DESCRIPTOR);
                result = this.confirmAccount(data.readLong());
                break;
            }
            case 15: {
                data.enforceInterface(DESCRIPTOR);
                result = this.uploadData(data.createByteArray(), data.readString(), data.readLong());
                break;
            }
            case 16: {
                data.enforceInterface(DESCRIPTOR);
                result = this.updateSettings(0 != data.readInt(), 0 != data.readInt(), 0 != data.readInt(), 0 != data.readInt(), data.readLong());
                break;
            }
            case 17: {
                data.enforceInterface(DESCRIPTOR);
                result = this.verifyCode(data.readString(), data.readLong());
                break;
            }
            case 18: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setAccountStatus(data.readInt(), data.readLong());
                break;
            }
            case 19: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setAutoLogin(data.readLong(), 0 != data.readInt());
                break;
            }
            case 20: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setNotify(data.readLong(), 0 != data.readInt());
                break;
            }
            case 21: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setEnabled(0 != data.readInt(), data.readLong());
                break;
            }
            case 22: {
                data.enforceInterface(DESCRIPTOR);
                result = this.updateSecret(data.readString(), data.readLong());
                break;
            }
            case 23: {
                data.enforceInterface(DESCRIPTOR);
                result = this.updateAccountFlags(data.readInt(), data.readInt(), data.readInt(), data.readLong());
                break;
            }
            case 24: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setAccountLevel(data.readInt(), data.readInt(), data.readInt(), data.readLong());
                break;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
        // A null result is sent as 0 with nothing after it; otherwise 1 and the result.
        reply.writeNoException();
        if (result != null) {
            reply.writeInt(1);
            result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
            reply.writeInt(0);
        }
        return true;
    }
}
