/*
 * Receiving side of the event listener. Each incoming binder transaction is checked against the
 * IMdmEventListener descriptor, unpacked and dispatched to the abstract callbacks that a subclass
 * implements. Codes 1 and 2 carry an optional parcelable preceded by a presence int and write the
 * object back into the reply after the callback. Code 3 carries a status int and text and writes
 * no reply, and the interface-query code returns the descriptor.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MdmEventListenerStub extends Binder implements MdmEventListener {
    public MdmEventListenerStub() {
        // Registering under the descriptor lets queryLocalInterface find this object, so a
        // same-process caller can use it without parcelling.
        attachInterface(this, "com.zenrivio.mdm.connmgr.IMdmEventListener");
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        InfectedItem infectedItem = null;
        Threat threat = null;
        switch (code) {
            case 1:
                data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmEventListener");
                // A leading 0 means null was sent, so the callback receives null and the reply
                // holds only 0.
                if (data.readInt() != 0) {
                    threat = (Threat) Threat.CREATOR.createFromParcel(data);
                }
                onThreatDetected(threat);
                // The threat is written back after the callback, so any changes the subclass made
                // reach the reply in the same layout: a presence int, then the Threat fields.
                if (threat != null) {
                    reply.writeInt(1);
                    threat.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 2:
                data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmEventListener");
                if (data.readInt() != 0) {
                    infectedItem = (InfectedItem) InfectedItem.CREATOR.createFromParcel(data);
                }
                onItemInfected(infectedItem);
                if (infectedItem != null) {
                    reply.writeInt(1);
                    infectedItem.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 3:
                data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmEventListener");
                // The int is read before the string, so the sender must write the status first and
                // then the text.
                onStatusChanged(data.readInt(), data.readString());
                return true;
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.zenrivio.mdm.connmgr.IMdmEventListener");
                return true;
            default:
                // Unknown codes fall through to the default Binder handling.
                return super.onTransact(code, data, reply, flags);
        }
    }

    public IBinder asBinder() {
        return this;
    }
}
