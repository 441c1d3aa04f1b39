/*
 * Converts a raw binder into an MdmCmd. A null binder stays null, a same-process object registered
 * under the IMdmCmd descriptor is returned directly, and anything else is wrapped in MdmCmdProxy.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class MdmCmdStub extends Binder implements MdmCmd {
    public static MdmCmd asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
        if (iin == null || !(iin instanceof MdmCmd)) {
            return new MdmCmdProxy(obj);
        }
        return (MdmCmd) iin;
    }
}
