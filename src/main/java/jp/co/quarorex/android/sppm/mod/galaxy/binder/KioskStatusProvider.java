package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * Read-only view of kiosk activity and its EnterpriseSdkVersion status.
 */
public interface KioskStatusProvider {

    /** Active when the device's enterprise SDK is not older than the version this needs. */
    public default boolean isActive() {
        return !SppmApplication.getEnterpriseSdkVersion().isOlderThan(getStatus());
    }

    public EnterpriseSdkVersion getStatus();

    /** True when at least one of the keys is usable on the device. */
    public static boolean anyActive(KioskStatusProvider[] keys) {
        for (KioskStatusProvider key : keys) {
            if (key.isActive()) {
                return true;
            }
        }
        return false;
    }
}
