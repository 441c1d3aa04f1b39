package jp.co.quarorex.android.sppm.mod.galaxy.binder;

/**
 * Knox MultiUserManager calls that the multi-user binder makes, one constant per Knox method name, each with the
 * enterprise SDK version it needs. A constant is active when the device's SDK version is not older
 * than that. (The versions are this project's reading of when each call appeared.)
 */
public enum UserFeatureKeys implements KioskStatusProvider {

    allowMultipleUsers(EnterpriseSdkVersion.VERSION_4),
    multipleUsersAllowed(EnterpriseSdkVersion.VERSION_4),
    multipleUsersSupported(EnterpriseSdkVersion.VERSION_4);

    private final EnterpriseSdkVersion required;

    UserFeatureKeys(EnterpriseSdkVersion required) {
        this.required = required;
    }

    @Override
    public EnterpriseSdkVersion getStatus() {
        return required;
    }

    /**
     * True when at least one call of this group is usable on the device.
     */
    public static boolean isAvailable() {
        return KioskStatusProvider.anyActive(values());
    }
}
