package app.safetynet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of a binder interface; subclasses only decode the calls.
 */
public abstract class BinderStub extends Binder implements IInterface {
  protected BinderStub(String descriptor) {
    // This lets queryLocalInterface return this object to callers in the same process.
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  protected abstract boolean dispatchTransaction(
      int operation, Parcel in, Parcel out, int binderFlags);

  @Override
  public boolean onTransact(int operation, Parcel in, Parcel out, int binderFlags)
      throws RemoteException {
    boolean result = false;
    // Codes up to 0xFFFFFF are user calls and must carry the interface token. Higher system codes
    // go to Binder first.
    if (operation <= 0xFFFFFF) {
      in.enforceInterface(getInterfaceDescriptor());
    } else {
      result = super.onTransact(operation, in, out, binderFlags);
    }
    if (result) {
      return true;
    } else {
      // Reached for user calls and for system codes Binder did not handle.
      return dispatchTransaction(operation, in, out, binderFlags);
    }
  }
}
