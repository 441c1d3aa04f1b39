/*
 * Exposes location policy operations from EnterpriseDeviceManager through the LocationBinderStub
 * binder methods. The constructor fetches a LocationPolicy once, and each method forwards to a
 * single call on it. Exceptions are logged under the called method's name and turned into a
 * failure result that carries the exception: false for the flag methods, a null list for
 * getLocations.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.location.LocationPolicy;

import app.util.Logger;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringListResult;

/**
 * 位置情報制約の実装
 */
public class LocationPolicyImpl extends LocationBinderStub {

    private final EnterpriseDeviceManager manager;
    /**
     * Fetched once in the constructor and used by every method. If getInstance or
     * getLocationPolicy throws, the error leaves the constructor instead of becoming a result.
     */
    private final LocationPolicy locationPolicy;

    public LocationPolicyImpl(Context context) {
        manager = EnterpriseDeviceManager.getInstance(context);
        locationPolicy = manager.getLocationPolicy();
    }

    @Override
    public StringListResult getLocations() {
        try {
            // The provider names returned by the policy are wrapped as they are.
            return new StringListResult(locationPolicy.getAllLocationProviders());
        } catch (Exception e) {
            Logger.warnWithError("getAllLocationProviders", e);
            // The list is null rather than empty on failure, so callers must not assume a non-null
            // list.
            return new StringListResult(null, e);
        }
    }

    @Override
    public BooleanResult isAvailable() {
        try {
            // This reports whether changing the GPS state is allowed, not whether GPS is running.
            // isTracking reports the running state.
            return new BooleanResult(locationPolicy.isGPSStateChangeAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isGPSStateChangeAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult setTracking(boolean allow) {
        try {
            // This changes the permission to switch GPS, and the result is the policy's own
            // success flag.
            return new BooleanResult(locationPolicy.setGPSStateChangeAllowed(allow));
        } catch (Exception e) {
            Logger.warnWithError("setGPSStateChangeAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult isTracking() {
        try {
            // Reads the current GPS on/off state from the policy.
            return new BooleanResult(locationPolicy.isGPSOn());
        } catch (Exception e) {
            Logger.warnWithError("isGPSOn", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult requestLocation(String locationProvider) {
        try {
            // Reads the enabled state of the named provider. No location fix is requested.
            return new BooleanResult(locationPolicy.getLocationProviderState(locationProvider));
        } catch (Exception e) {
            Logger.warnWithError("getLocationProviderState", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult setProviderEnabled(String locationProvider, boolean allow) {
        try {
            // Sets the named provider's state, and the result is the policy's success flag.
            return new BooleanResult(locationPolicy.setLocationProviderState(locationProvider, allow));
        } catch (Exception e) {
            Logger.warnWithError("setLocationProviderState", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult setGpsEnabled(boolean allow) {
        try {
            // startGPS receives allow directly, so false goes through the same call as true.
            return new BooleanResult(locationPolicy.startGPS(allow));
        } catch (Exception e) {
            Logger.warnWithError("startGPS", e);
            return new BooleanResult(false, e);
        }
    }

}
