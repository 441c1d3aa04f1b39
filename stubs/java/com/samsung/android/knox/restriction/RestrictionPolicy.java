package com.samsung.android.knox.restriction;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Samsung Knox SDK's RestrictionPolicy (a device API, not the real product). It keeps
 * every value the app sets, so a later read returns it; anything never set reads as allowed.
 * Only the members the app calls are here.
 */
public class RestrictionPolicy {

    private final Map<String, Boolean> values = new HashMap<>();

    private final Map<Integer, Boolean> lockScreenViews = new HashMap<>();

    private synchronized boolean put(String key, boolean value) {
        values.put(key, value);
        return true;
    }

    private synchronized boolean get(String key) {
        Boolean value = values.get(key);
        return value == null || value;
    }

    public boolean allowAndroidBeam(boolean value) {
        return put("AndroidBeam", value);
    }

    public boolean isAndroidBeamAllowed() {
        return get("AndroidBeam");
    }

    public boolean allowAudioRecord(boolean value) {
        return put("AudioRecord", value);
    }

    public boolean isAudioRecordAllowed() {
        return get("AudioRecord");
    }

    public boolean setBackgroundData(boolean value) {
        return put("BackgroundData", value);
    }

    public boolean isBackgroundDataEnabled() {
        return get("BackgroundData");
    }

    public boolean allowBackgroundProcessLimit(boolean value) {
        return put("BackgroundProcessLimit", value);
    }

    public boolean isBackgroundProcessLimitAllowed() {
        return get("BackgroundProcessLimit");
    }

    public boolean setBluetoothTethering(boolean value) {
        return put("BluetoothTethering", value);
    }

    public boolean isBluetoothTetheringEnabled() {
        return get("BluetoothTethering");
    }

    public boolean setCellularData(boolean value) {
        return put("CellularData", value);
    }

    public boolean isCellularDataAllowed() {
        return get("CellularData");
    }

    public boolean allowClipboardShare(boolean value) {
        return put("ClipboardShare", value);
    }

    public boolean isClipboardShareAllowed() {
        return get("ClipboardShare");
    }

    public boolean allowFactoryReset(boolean value) {
        return put("FactoryReset", value);
    }

    public boolean isFactoryResetAllowed() {
        return get("FactoryReset");
    }

    public boolean allowGoogleCrashReport(boolean value) {
        return put("GoogleCrashReport", value);
    }

    public boolean isGoogleCrashReportAllowed() {
        return get("GoogleCrashReport");
    }

    public boolean setHomeKeyState(boolean value) {
        return put("HomeKey", value);
    }

    public boolean isHomeKeyEnabled() {
        return get("HomeKey");
    }

    public boolean allowKillingActivitiesOnLeave(boolean value) {
        return put("KillingActivitiesOnLeave", value);
    }

    public boolean isKillingActivitiesOnLeaveAllowed() {
        return get("KillingActivitiesOnLeave");
    }

    public boolean setMockLocation(boolean value) {
        return put("MockLocation", value);
    }

    public boolean isMockLocationEnabled() {
        return get("MockLocation");
    }

    public boolean setAllowNonMarketApps(boolean value) {
        return put("NonMarketApp", value);
    }

    public boolean isNonMarketAppAllowed() {
        return get("NonMarketApp");
    }

    public boolean allowOTAUpgrade(boolean value) {
        return put("OTAUpgrade", value);
    }

    public boolean isOTAUpgradeAllowed() {
        return get("OTAUpgrade");
    }

    public boolean allowPowerOff(boolean value) {
        return put("PowerOff", value);
    }

    public boolean isPowerOffAllowed() {
        return get("PowerOff");
    }

    public boolean allowSBeam(boolean value) {
        return put("SBeam", value);
    }

    public boolean isSBeamAllowed() {
        return get("SBeam");
    }

    public boolean allowSDCardWrite(boolean value) {
        return put("SDCardWrite", value);
    }

    public boolean isSDCardWriteAllowed() {
        return get("SDCardWrite");
    }

    public boolean allowSVoice(boolean value) {
        return put("SVoice", value);
    }

    public boolean isSVoiceAllowed() {
        return get("SVoice");
    }

    public boolean allowSafeMode(boolean value) {
        return put("SafeMode", value);
    }

    public boolean isSafeModeAllowed() {
        return get("SafeMode");
    }

    public boolean setSdCardState(boolean value) {
        return put("SdCard", value);
    }

    public boolean isSdCardEnabled() {
        return get("SdCard");
    }

    public boolean allowShareList(boolean value) {
        return put("ShareList", value);
    }

    public boolean isShareListAllowed() {
        return get("ShareList");
    }

    public boolean allowStatusBarExpansion(boolean value) {
        return put("StatusBarExpansion", value);
    }

    public boolean isStatusBarExpansionAllowed() {
        return get("StatusBarExpansion");
    }

    public boolean allowStopSystemApp(boolean value) {
        return put("StopSystemApp", value);
    }

    public boolean isStopSystemAppAllowed() {
        return get("StopSystemApp");
    }

    public boolean setTethering(boolean value) {
        return put("Tethering", value);
    }

    public boolean isTetheringEnabled() {
        return get("Tethering");
    }

    public boolean setUsbDebuggingEnabled(boolean value) {
        return put("UsbDebugging", value);
    }

    public boolean isUsbDebuggingEnabled() {
        return get("UsbDebugging");
    }

    public boolean allowUsbHostStorage(boolean value) {
        return put("UsbHostStorage", value);
    }

    public boolean isUsbHostStorageAllowed() {
        return get("UsbHostStorage");
    }

    public boolean setUsbTethering(boolean value) {
        return put("UsbTethering", value);
    }

    public boolean isUsbTetheringEnabled() {
        return get("UsbTethering");
    }

    public boolean allowUserMobileDataLimit(boolean value) {
        return put("UserMobileDataLimit", value);
    }

    public boolean isUserMobileDataLimitAllowed() {
        return get("UserMobileDataLimit");
    }

    public boolean allowVideoRecord(boolean value) {
        return put("VideoRecord", value);
    }

    public boolean isVideoRecordAllowed() {
        return get("VideoRecord");
    }

    public boolean allowVpn(boolean value) {
        return put("Vpn", value);
    }

    public boolean isVpnAllowed() {
        return get("Vpn");
    }

    public boolean allowWallpaperChange(boolean value) {
        return put("WallpaperChange", value);
    }

    public boolean isWallpaperChangeAllowed() {
        return get("WallpaperChange");
    }

    public boolean allowWifiDirect(boolean value) {
        return put("WifiDirect", value);
    }

    public boolean isWifiDirectAllowed() {
        return get("WifiDirect");
    }

    public boolean setWifiTethering(boolean value) {
        return put("WifiTethering", value);
    }

    public boolean isWifiTetheringEnabled() {
        return get("WifiTethering");
    }

    public boolean setBackup(boolean value) {
        return put("Backup", value);
    }

    public boolean isBackupAllowed(boolean showMsg) {
        return get("Backup");
    }

    public boolean allowBluetooth(boolean value) {
        return put("Bluetooth", value);
    }

    public boolean isBluetoothEnabled(boolean showMsg) {
        return get("Bluetooth");
    }

    public boolean setCameraState(boolean value) {
        return put("Camera", value);
    }

    public boolean isCameraEnabled(boolean showMsg) {
        return get("Camera");
    }

    public boolean setClipboardEnabled(boolean value) {
        return put("Clipboard", value);
    }

    public boolean isClipboardAllowed(boolean showMsg) {
        return get("Clipboard");
    }

    public boolean setMicrophoneState(boolean value) {
        return put("Microphone", value);
    }

    public boolean isMicrophoneEnabled(boolean showMsg) {
        return get("Microphone");
    }

    public boolean setScreenCapture(boolean value) {
        return put("ScreenCapture", value);
    }

    public boolean isScreenCaptureEnabled(boolean showMsg) {
        return get("ScreenCapture");
    }

    public boolean allowSettingsChanges(boolean value) {
        return put("SettingsChanges", value);
    }

    public boolean isSettingsChangesAllowed(boolean showMsg) {
        return get("SettingsChanges");
    }

    public boolean setUsbMediaPlayerAvailability(boolean value) {
        return put("UsbMediaPlayer", value);
    }

    public boolean isUsbMediaPlayerAvailable(boolean showMsg) {
        return get("UsbMediaPlayer");
    }

    public boolean allowWiFi(boolean value) {
        return put("WiFi", value);
    }

    public boolean isWiFiEnabled(boolean showMsg) {
        return get("WiFi");
    }

    public boolean allowAirplaneMode(boolean value) {
        return put("AirplaneMode", value);
    }

    public synchronized boolean allowLockScreenView(int view, boolean allow) {
        lockScreenViews.put(view, allow);
        return true;
    }

    public synchronized boolean isLockScreenViewAllowed(int view) {
        Boolean value = lockScreenViews.get(view);
        return value == null || value;
    }
}
