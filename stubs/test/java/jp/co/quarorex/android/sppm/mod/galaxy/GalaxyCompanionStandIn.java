package jp.co.quarorex.android.sppm.mod.galaxy;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Galaxy companion app's controller service (GalaxyControllerService of package
 * jp.co.quarorex.android.sppm.mod.galaxy), for tests only: a plain binder that answers the
 * IEsdkController protocol (codes 1..9, each a binder of one Knox area). Each area binder answers
 * the transactions it gets by running them on the in-process Knox implementation of that area, so
 * its work lands on the Knox stand-in. None of these binders attaches a local interface, so the app
 * reaches them through its proxies, as it reaches another process.
 */
final class GalaxyCompanionStandIn extends Binder {

    private static final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.IEsdkController";

    private final EsdkController knox;

    GalaxyCompanionStandIn(Context context) {
        knox = new LifecycleState(context);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 9) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        IBinder[] areas = {knox.getRestrictionPolicyBinder(), knox.getApplicationPolicyBinder(), knox.getKioskModeBinder(), knox.getLocationPolicyBinder(),
                knox.getSecurityPolicyBinder(), knox.getExchangeAccountBinder(), knox.getComponentPolicyBinder(), knox.getAdminPolicyBinder(), knox.getMultiUserPolicyBinder()};
        IBinder area = areas[code - 1];
        reply.writeNoException();
        reply.writeStrongBinder(area == null ? null : new Area(area));
        return true;
    }

    /** One area binder as another process shows it: transactions only. */
    private static final class Area extends Binder {
        private final IBinder local;

        Area(IBinder local) {
            this.local = local;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return local.transact(code, data, reply, flags);
        }
    }
}
