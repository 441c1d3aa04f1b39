package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.LocationBinder;

/**
 * One GPS policy action that GpsStateEnforcer runs against the location binder. Its toString
 * names the action in the 3109 log detail.
 */
interface PolicyController {

    void apply(LocationBinder service) throws RemoteException;
}
