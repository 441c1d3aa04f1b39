/*
 * Converts a binder into an IMdmConnMgr: it returns null for null, the local object if the binder
 * is in-process and registered under the IMdmConnMgr descriptor, and a new MdmConnMgrProxy
 * otherwise.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class MdmConnMgrStub extends Binder implements IMdmConnMgr {
    public static IMdmConnMgr asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.zenrivio.mdm.connmgr.IMdmConnMgr");
        if (iin == null || !(iin instanceof IMdmConnMgr)) {
            return new MdmConnMgrProxy(obj);
        }
        return (IMdmConnMgr) iin;
    }
}
