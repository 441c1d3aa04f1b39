package jp.co.quarorex.android.sppm.mod.galaxy.binder;

/**
 * Read-only view of kiosk activity and its EnterpriseSdkVersion status.
 */
public interface KioskStatusProvider {

    public boolean isActive();

    public EnterpriseSdkVersion getStatus();
}
