package jp.co.quarorex.android.sppm.mod.galaxy.binder;

/**
 * Knox DeviceSecurityPolicy calls that the security binder makes, one constant per Knox method name, each with the
 * enterprise SDK version it needs. A constant is active when the device's SDK version is not older
 * than that. (The versions are this project's reading of when each call appeared.)
 */
public enum EncryptionCheck implements KioskStatusProvider {

    isExternalStorageEncrypted(EnterpriseSdkVersion.VERSION_1),
    setExternalStorageEncryption(EnterpriseSdkVersion.VERSION_1),
    getRequireStorageCardEncryption(EnterpriseSdkVersion.VERSION_1),
    setRequireStorageCardEncryption(EnterpriseSdkVersion.VERSION_1);

    private final EnterpriseSdkVersion required;

    EncryptionCheck(EnterpriseSdkVersion required) {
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
