/*
 * Turns an IBinder into a ComponentPolicy. A binder whose local interface under the descriptor is
 * a ComponentPolicy is returned as is, any other binder is wrapped in a ComponentPolicyProxy, and
 * null gives null.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ComponentPolicyStub extends Binder implements ComponentPolicy {
    public static ComponentPolicy asInterface(IBinder obj) {
        if (obj == null) return null;
        final IInterface iIn = obj.queryLocalInterface(
                "jp.co.quarorex.android.sppm.mod.galaxy.binder.IDevicePolicyManager"
        );
        return iIn == null || !(iIn instanceof ComponentPolicy) ?
                new ComponentPolicyProxy(obj) :
                (ComponentPolicy)iIn;
    }

    /**
     * Reads the static fallback kept on ComponentPolicyProxy, which the proxy consults when a
     * transaction is not handled.
     */
    public static ComponentPolicy getDefaultImpl() {
        return ComponentPolicyProxy.defaultImpl;
    }
}
