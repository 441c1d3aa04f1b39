package app.safetynet;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface whose requests carry the descriptor as interface token.
 */
public class ProxyBase implements IInterface {

  private final IBinder binder;
  private final String descriptor;

  protected ProxyBase(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return binder;
  }

  /**
   * The token lets the receiver's enforceInterface check the caller's interface.
   */
  protected final Parcel newRequestParcel() {
    Parcel metadata = Parcel.obtain();
    metadata.writeInterfaceToken(descriptor);
    return metadata;
  }

  /**
   * Flags 0 make a blocking call. Both parcels are recycled, so the caller must not reuse request.
   */
  protected final void transact(int operation, Parcel request) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(operation, request, reply, 0);
      // Rethrows any exception the remote side wrote into the reply.
      reply.readException();
    } finally {
      request.recycle();
      reply.recycle();
    }
  }
}
