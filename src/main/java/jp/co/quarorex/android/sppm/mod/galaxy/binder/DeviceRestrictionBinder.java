/*
 * Declares a remote contract for reading and changing device restrictions such as radios, camera,
 * USB, screen capture, lock screen and updates. Because it extends IInterface, an implementation
 * must also supply asBinder(), and each call may cross a process boundary, so every method
 * declares RemoteException and callers must handle it. Every method returns a BooleanResult: query
 * methods take no arguments, and setters take a boolean flag, an int, or both.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.IInterface;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;

public interface DeviceRestrictionBinder extends IInterface {

    /**
     * The matching query for this setting is isBluetoothDiscoverable, declared further down.
     */
    BooleanResult setBluetoothDiscoverable(boolean z) throws RemoteException;

    BooleanResult isBluetoothEnabled() throws RemoteException;

    /**
     * isCameraEnabled is declared separately below. The interface does not define one as the
     * negation of the other, so callers should use the method whose polarity they mean.
     */
    BooleanResult isCameraDisabled() throws RemoteException;

    BooleanResult isWifiEnabled() throws RemoteException;

    BooleanResult setWifiEnabled(boolean z) throws RemoteException;

    BooleanResult isNfcEnabled() throws RemoteException;

    BooleanResult setNfcEnabled(boolean z) throws RemoteException;

    BooleanResult setCameraDisabled(boolean z) throws RemoteException;

    BooleanResult setMicrophoneDisabled(boolean z) throws RemoteException;

    /**
     * USB debugging is reachable through setUsbDebugging, setAdbEnabled, isUsbDebuggingEnabled and
     * isAdbEnabled. These are independent declarations, and nothing here states that they share
     * state.
     */
    BooleanResult setUsbDebugging(boolean z) throws RemoteException;

    /**
     * setScreenshotDisabled and isScreenCaptureEnabled are declared separately later. Changing
     * this setter gives no guarantee about what those report.
     */
    BooleanResult setScreenCaptureDisabled(boolean z) throws RemoteException;

    BooleanResult isGpsEnabled() throws RemoteException;

    BooleanResult isAirplaneModeEnabled() throws RemoteException;

    BooleanResult isMobileDataEnabled() throws RemoteException;

    /**
     * setCellularDataDisabled, declared near the end, takes the opposite polarity for a similarly
     * named setting. A true flag here and a true flag there are not interchangeable.
     */
    BooleanResult setMobileDataEnabled(boolean z) throws RemoteException;

    BooleanResult isHotspotEnabled() throws RemoteException;

    BooleanResult isBackupEnabled() throws RemoteException;

    BooleanResult setHotspotEnabled(boolean z) throws RemoteException;

    BooleanResult setBackupEnabled(boolean z) throws RemoteException;

    BooleanResult setGpsEnabled(boolean z) throws RemoteException;

    BooleanResult setAirplaneModeEnabled(boolean z) throws RemoteException;

    BooleanResult setBluetoothEnabled(boolean z) throws RemoteException;

    BooleanResult setUsbStorageDisabled(boolean z) throws RemoteException;

    /**
     * This is one of two methods taking an int. The interface fixes neither its unit nor its valid
     * range.
     */
    BooleanResult setScreenLockTimeout(int i) throws RemoteException;

    BooleanResult setSmsDisabled(boolean z) throws RemoteException;

    BooleanResult setBrowserDisabled(boolean z) throws RemoteException;

    /**
     * This is the only method taking two arguments. The int selects what the boolean applies to,
     * and its accepted values are not defined in this contract.
     */
    BooleanResult setLockScreenFeature(int i, boolean z) throws RemoteException;

    /**
     * setCopyPasteDisabled is declared separately further down, with a similarly named purpose.
     */
    BooleanResult setClipboardDisabled(boolean z) throws RemoteException;

    BooleanResult isLocationEnabled() throws RemoteException;

    BooleanResult isUsbDebuggingEnabled() throws RemoteException;

    BooleanResult isCameraEnabled() throws RemoteException;

    BooleanResult setSafeModeDisabled(boolean z) throws RemoteException;

    BooleanResult isBluetoothDiscoverable() throws RemoteException;

    BooleanResult isMicrophoneEnabled() throws RemoteException;

    BooleanResult setVoiceCallDisabled(boolean z) throws RemoteException;

    BooleanResult setTetheringDisabled(boolean z) throws RemoteException;

    BooleanResult isBackgroundDataEnabled() throws RemoteException;

    BooleanResult setBackgroundDataEnabled(boolean z) throws RemoteException;

    BooleanResult isClipboardEnabled() throws RemoteException;

    BooleanResult isSmsEnabled() throws RemoteException;

    BooleanResult isBrowserEnabled() throws RemoteException;

    BooleanResult setAppInstallDisabled(boolean z) throws RemoteException;

    BooleanResult setSettingsChangeDisabled(boolean z) throws RemoteException;

    BooleanResult setSystemUpdateDisabled(boolean z) throws RemoteException;

    BooleanResult setRoamingDisabled(boolean z) throws RemoteException;

    /**
     * setKeyguardEnabled is also declared, with the opposite polarity. Passing the same flag to
     * both requests opposite outcomes.
     */
    BooleanResult setKeyguardDisabled(boolean z) throws RemoteException;

    BooleanResult setLocationDisabled(boolean z) throws RemoteException;

    BooleanResult setFactoryResetDisabled(boolean z) throws RemoteException;

    /**
     * setWallpaperDisabled is a second, separately declared wallpaper setter.
     */
    BooleanResult setWallpaperChangeDisabled(boolean z) throws RemoteException;

    BooleanResult isVoiceCallEnabled() throws RemoteException;

    BooleanResult setNotificationDisabled(boolean z) throws RemoteException;

    BooleanResult setDeveloperOptionsDisabled(boolean z) throws RemoteException;

    BooleanResult setAdbEnabled(boolean z) throws RemoteException;

    BooleanResult isSafeModeEnabled() throws RemoteException;

    BooleanResult setVpnDisabled(boolean z) throws RemoteException;

    BooleanResult setKeyguardEnabled(boolean z) throws RemoteException;

    BooleanResult setStatusBarDisabled(boolean z) throws RemoteException;

    BooleanResult isRoamingEnabled() throws RemoteException;

    BooleanResult setOtaUpdateDisabled(boolean z) throws RemoteException;

    BooleanResult setUnknownSourcesAllowed(boolean z) throws RemoteException;

    BooleanResult setWallpaperDisabled(boolean z) throws RemoteException;

    BooleanResult setSdCardDisabled(boolean z) throws RemoteException;

    BooleanResult isVpnEnabled() throws RemoteException;

    BooleanResult isAdbEnabled() throws RemoteException;

    BooleanResult setHeadphoneDisabled(boolean z) throws RemoteException;

    BooleanResult setPrinterDisabled(boolean z) throws RemoteException;

    BooleanResult setScreenshotDisabled(boolean z) throws RemoteException;

    /**
     * setTetheringDisabled is declared earlier with the opposite polarity. Callers must invert the
     * flag when switching between them.
     */
    BooleanResult setTetheringEnabled(boolean z) throws RemoteException;

    BooleanResult isDeveloperOptionsEnabled() throws RemoteException;

    BooleanResult setLocationSharingDisabled(boolean z) throws RemoteException;

    BooleanResult setAudioRecordDisabled(boolean z) throws RemoteException;

    BooleanResult setLockScreenDisabled(boolean z) throws RemoteException;

    BooleanResult isStatusBarEnabled() throws RemoteException;

    BooleanResult setBluetoothSharingDisabled(boolean z) throws RemoteException;

    BooleanResult isPrinterEnabled() throws RemoteException;

    /**
     * setBootModeDisabled has no matching query method in this interface.
     */
    BooleanResult setBootModeDisabled(boolean z) throws RemoteException;

    BooleanResult isScreenshotEnabled() throws RemoteException;

    BooleanResult setCopyPasteDisabled(boolean z) throws RemoteException;

    BooleanResult isVoiceRecordEnabled() throws RemoteException;

    BooleanResult isOtaUpdateEnabled() throws RemoteException;

    BooleanResult isHeadphoneEnabled() throws RemoteException;

    BooleanResult setUsbHostDisabled(boolean z) throws RemoteException;

    BooleanResult setCellularDataDisabled(boolean z) throws RemoteException;

    BooleanResult isSdCardEnabled() throws RemoteException;

    BooleanResult isScreenCaptureEnabled() throws RemoteException;

    /**
     * This is the only keyguard query. It reports through the enabled polarity even though setters
     * exist for both polarities.
     */
    BooleanResult isKeyguardEnabled() throws RemoteException;
}
