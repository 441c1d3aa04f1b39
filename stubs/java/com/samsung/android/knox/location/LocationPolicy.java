package com.samsung.android.knox.location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Samsung Knox SDK's LocationPolicy (a device API, not the real product); keeps the
 * values the app sets.
 */
public class LocationPolicy {

    private final Map<String, Boolean> providers = new HashMap<>();
    private boolean gpsOn = true;
    private boolean gpsStateChangeAllowed = true;

    public LocationPolicy() {
        providers.put("gps", true);
        providers.put("network", true);
        providers.put("passive", true);
    }

    public synchronized List<String> getAllLocationProviders() {
        return new ArrayList<>(providers.keySet());
    }

    public synchronized boolean getLocationProviderState(String provider) {
        Boolean value = providers.get(provider);
        return value != null && value;
    }

    public synchronized boolean setLocationProviderState(String provider, boolean enable) {
        providers.put(provider, enable);
        if ("gps".equals(provider)) {
            gpsOn = enable;
        }
        return true;
    }

    public synchronized boolean isGPSOn() {
        return gpsOn;
    }

    public synchronized boolean startGPS(boolean start) {
        gpsOn = start;
        providers.put("gps", start);
        return true;
    }

    public synchronized boolean isGPSStateChangeAllowed() {
        return gpsStateChangeAllowed;
    }

    public synchronized boolean setGPSStateChangeAllowed(boolean allow) {
        gpsStateChangeAllowed = allow;
        return true;
    }
}
