package jp.co.quarorex.android.sppm.mod.galaxy.binder;

/**
 * Knox LocationPolicy calls that the location binder makes, one constant per Knox method name, each with the
 * enterprise SDK version it needs. A constant is active when the device's SDK version is not older
 * than that. (The versions are this project's reading of when each call appeared.)
 */
public enum GpsFeatures implements KioskStatusProvider {

    setGPSStateChangeAllowed(EnterpriseSdkVersion.VERSION_2),
    startGPS(EnterpriseSdkVersion.VERSION_2);

    private final EnterpriseSdkVersion required;

    GpsFeatures(EnterpriseSdkVersion required) {
        this.required = required;
    }

    @Override
    public EnterpriseSdkVersion getStatus() {
        return required;
    }
}
