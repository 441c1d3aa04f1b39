package jp.co.quarorex.android.sppm.mod.galaxy.binder;

/**
 * Knox RestrictionPolicy calls that the device-restriction binder makes, one constant per Knox method name, each with the
 * enterprise SDK version it needs. A constant is active when the device's SDK version is not older
 * than that. (The versions are this project's reading of when each call appeared.)
 */
public enum GalaxyModFlags implements KioskStatusProvider {

    isSdCardEnabled(EnterpriseSdkVersion.VERSION_1),
    setSdCardState(EnterpriseSdkVersion.VERSION_1),
    isUsbDebuggingEnabled(EnterpriseSdkVersion.VERSION_1),
    setUsbDebuggingEnabled(EnterpriseSdkVersion.VERSION_1),
    isUsbTetheringEnabled(EnterpriseSdkVersion.VERSION_1),
    setUsbTethering(EnterpriseSdkVersion.VERSION_1),
    isWifiTetheringEnabled(EnterpriseSdkVersion.VERSION_1),
    setWifiTethering(EnterpriseSdkVersion.VERSION_1),
    isMockLocationEnabled(EnterpriseSdkVersion.VERSION_1),
    setMockLocation(EnterpriseSdkVersion.VERSION_1),
    isFactoryResetAllowed(EnterpriseSdkVersion.VERSION_1),
    allowFactoryReset(EnterpriseSdkVersion.VERSION_1),
    isBackupAllowed(EnterpriseSdkVersion.VERSION_1),
    setBackup(EnterpriseSdkVersion.VERSION_1),
    isMicrophoneEnabled(EnterpriseSdkVersion.VERSION_1),
    setMicrophoneState(EnterpriseSdkVersion.VERSION_1),
    isScreenCaptureEnabled(EnterpriseSdkVersion.VERSION_1),
    setScreenCapture(EnterpriseSdkVersion.VERSION_1),
    isUsbMediaPlayerAvailable(EnterpriseSdkVersion.VERSION_1),
    setUsbMediaPlayerAvailability(EnterpriseSdkVersion.VERSION_1),
    isOTAUpgradeAllowed(EnterpriseSdkVersion.VERSION_2),
    allowOTAUpgrade(EnterpriseSdkVersion.VERSION_2),
    isPowerOffAllowed(EnterpriseSdkVersion.VERSION_2_2),
    allowPowerOff(EnterpriseSdkVersion.VERSION_2_2),
    isStatusBarExpansionAllowed(EnterpriseSdkVersion.VERSION_2_2),
    allowStatusBarExpansion(EnterpriseSdkVersion.VERSION_2_2),
    isWallpaperChangeAllowed(EnterpriseSdkVersion.VERSION_2_2),
    allowWallpaperChange(EnterpriseSdkVersion.VERSION_2_2),
    isGoogleCrashReportAllowed(EnterpriseSdkVersion.VERSION_2_2),
    allowGoogleCrashReport(EnterpriseSdkVersion.VERSION_2_2),
    isHomeKeyEnabled(EnterpriseSdkVersion.VERSION_3),
    setHomeKeyState(EnterpriseSdkVersion.VERSION_3),
    isSafeModeAllowed(EnterpriseSdkVersion.VERSION_4),
    allowSafeMode(EnterpriseSdkVersion.VERSION_4),
    isUsbHostStorageAllowed(EnterpriseSdkVersion.VERSION_4),
    allowUsbHostStorage(EnterpriseSdkVersion.VERSION_4);

    private final EnterpriseSdkVersion required;

    GalaxyModFlags(EnterpriseSdkVersion required) {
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
