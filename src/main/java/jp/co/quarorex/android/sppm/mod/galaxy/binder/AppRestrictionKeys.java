package jp.co.quarorex.android.sppm.mod.galaxy.binder;

/**
 * Knox ApplicationPolicy calls that the application binder makes, one constant per Knox method name, each with the
 * enterprise SDK version it needs. A constant is active when the device's SDK version is not older
 * than that. (The versions are this project's reading of when each call appeared.)
 */
public enum AppRestrictionKeys implements KioskStatusProvider {

    getApplicationInstallationEnabled(EnterpriseSdkVersion.VERSION_1),
    setApplicationInstallationDisabled(EnterpriseSdkVersion.VERSION_1),
    setApplicationInstallationEnabled(EnterpriseSdkVersion.VERSION_1),
    isApplicationInstalled(EnterpriseSdkVersion.VERSION_1),
    setApplicationUninstallationDisabled(EnterpriseSdkVersion.VERSION_1),
    setApplicationUninstallationEnabled(EnterpriseSdkVersion.VERSION_1),
    uninstallApplication(EnterpriseSdkVersion.VERSION_1),
    setApplicationInstallationMode(EnterpriseSdkVersion.VERSION_2),
    getApplicationStateList(EnterpriseSdkVersion.VERSION_4),
    setApplicationStateList(EnterpriseSdkVersion.VERSION_4);

    private final EnterpriseSdkVersion required;

    AppRestrictionKeys(EnterpriseSdkVersion required) {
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
