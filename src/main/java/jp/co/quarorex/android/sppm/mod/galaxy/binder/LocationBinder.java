/*
 * Declares the location-control calls that LocationBinderStub dispatches and LocationBinderProxy
 * marshals. Each returns a result wrapper that may be null and may throw RemoteException across
 * processes.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.IInterface;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringListResult;

public interface LocationBinder extends IInterface {

    public BooleanResult isAvailable() throws RemoteException;

    public BooleanResult isTracking() throws RemoteException;

    public StringListResult getLocations() throws RemoteException;

    public BooleanResult requestLocation(String provider) throws RemoteException;

    public BooleanResult setGpsEnabled(boolean enable) throws RemoteException;

    /**
     * provider is written before enable, and the stub reads them back in that same order.
     */
    public BooleanResult setProviderEnabled(String provider, boolean enable) throws RemoteException;

    public BooleanResult setTracking(boolean enable) throws RemoteException;

}
