/*
 * Adapts the Samsung Knox RestrictionPolicy to the operations declared by
 * DeviceRestrictionBinderStub, giving each operation a BooleanResult. The constructor fetches one
 * RestrictionPolicy from the EnterpriseDeviceManager, and every overriding method later reads that
 * same object. Each method makes exactly one RestrictionPolicy call, wraps the returned boolean in
 * a BooleanResult and returns it. If the call throws any Exception, the method logs a warning and
 * returns a BooleanResult built from false and that exception. The log tag in each body is the
 * name of the Knox method it calls. Which Knox call a method makes is fixed in its body, so go by
 * the body rather than the method's own name.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.restriction.RestrictionPolicy;

import app.util.Logger;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;

/**
 * Holds no mutable state, so the per-method comments below only name the Knox call each one
 * forwards to and what it passes.
 */
public class KnoxRestrictionPolicy extends DeviceRestrictionBinderStub {
    /**
     * Kept only so that it can supply the restriction policy in the constructor; no method reads
     * it afterwards.
     */
    private final EnterpriseDeviceManager deviceManager;
    /**
     * Fetched once and reused by every method, so each call works on the same RestrictionPolicy
     * instance for the object's whole life.
     */
    private final RestrictionPolicy restrictions;

    /**
     * Nothing here is inside a try block, so a failure from getInstance or getRestrictionPolicy
     * reaches the caller and no instance is created; the per-method catch blocks cover only later
     * calls.
     */
    public KnoxRestrictionPolicy(Context context) {
        deviceManager = EnterpriseDeviceManager.getInstance(context);
        restrictions = deviceManager.getRestrictionPolicy();
    }

    /**
     * Passes enabled straight to allowWiFi and wraps the boolean that call returns.
     */
    @Override
    public BooleanResult setBluetoothDiscoverable(boolean enabled) {
        // The same try/catch shape repeats in every method below, so only the first copy is
        // explained.
        try {
            return new BooleanResult(restrictions.allowWiFi(enabled));
        } catch (Exception e) {
            // The tag matches the Knox method called on the line above, so a logged warning names
            // the call that threw.
            Logger.warnWithError("allowWiFi", e);
            // The exception is kept in the result rather than rethrown, so no Exception escapes
            // this method; a caller sees false together with the cause.
            return new BooleanResult(false, e);
        }
    }

    /**
     * Takes no argument and wraps the value of isUsbDebuggingEnabled().
     */
    @Override
    public BooleanResult isBluetoothEnabled() {
        try {
            return new BooleanResult(restrictions.isUsbDebuggingEnabled());
        } catch (Exception e) {
            Logger.warnWithError("isUsbDebuggingEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Returns isCellularDataAllowed() wrapped in a BooleanResult.
     */
    @Override
    public BooleanResult isCameraDisabled() {
        try {
            return new BooleanResult(restrictions.isCellularDataAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isCellularDataAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Reads isKillingActivitiesOnLeaveAllowed() and wraps the result.
     */
    @Override
    public BooleanResult isWifiEnabled() {
        try {
            return new BooleanResult(restrictions.isKillingActivitiesOnLeaveAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isKillingActivitiesOnLeaveAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled unchanged to setUsbDebuggingEnabled and wraps its boolean return.
     */
    @Override
    public BooleanResult setWifiEnabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setUsbDebuggingEnabled(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setUsbDebuggingEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the answer from isClipboardShareAllowed().
     */
    @Override
    public BooleanResult isNfcEnabled() {
        try {
            return new BooleanResult(restrictions.isClipboardShareAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isClipboardShareAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to allowPowerOff; true or false goes through without inversion.
     */
    @Override
    public BooleanResult setNfcEnabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowPowerOff(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowPowerOff", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled as is to allowStopSystemApp, so a caller passing true hands true to the Knox
     * call.
     */
    @Override
    public BooleanResult setCameraDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowStopSystemApp(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowStopSystemApp", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to allowSVoice and wraps the returned boolean.
     */
    @Override
    public BooleanResult setMicrophoneDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowSVoice(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowSVoice", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled unchanged to allowSafeMode.
     */
    @Override
    public BooleanResult setUsbDebugging(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowSafeMode(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowSafeMode", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Hands enabled to setTethering and wraps what it returns.
     */
    @Override
    public BooleanResult setScreenCaptureDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setTethering(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setTethering", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isOTAUpgradeAllowed().
     */
    @Override
    public BooleanResult isGpsEnabled() {
        try {
            return new BooleanResult(restrictions.isOTAUpgradeAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isOTAUpgradeAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Returns isSBeamAllowed() wrapped in a BooleanResult.
     */
    @Override
    public BooleanResult isAirplaneModeEnabled() {
        try {
            return new BooleanResult(restrictions.isSBeamAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isSBeamAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isSVoiceAllowed().
     */
    @Override
    public BooleanResult isMobileDataEnabled() {
        try {
            return new BooleanResult(restrictions.isSVoiceAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isSVoiceAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to allowSDCardWrite.
     */
    @Override
    public BooleanResult setMobileDataEnabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowSDCardWrite(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowSDCardWrite", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isTetheringEnabled().
     */
    @Override
    public BooleanResult isHotspotEnabled() {
        try {
            return new BooleanResult(restrictions.isTetheringEnabled());
        } catch (Exception e) {
            Logger.warnWithError("isTetheringEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Returns the result of isStopSystemAppAllowed().
     */
    @Override
    public BooleanResult isBackupEnabled() {
        try {
            return new BooleanResult(restrictions.isStopSystemAppAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isStopSystemAppAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled unchanged to allowKillingActivitiesOnLeave.
     */
    @Override
    public BooleanResult setHotspotEnabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowKillingActivitiesOnLeave(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowKillingActivitiesOnLeave", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to allowWifiDirect and wraps its boolean.
     */
    @Override
    public BooleanResult setBackupEnabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowWifiDirect(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowWifiDirect", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Hands enabled to allowAndroidBeam.
     */
    @Override
    public BooleanResult setGpsEnabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowAndroidBeam(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowAndroidBeam", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled to setBackgroundData and wraps the boolean it returns.
     */
    @Override
    public BooleanResult setAirplaneModeEnabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setBackgroundData(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setBackgroundData", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to setAllowNonMarketApps.
     */
    @Override
    public BooleanResult setBluetoothEnabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setAllowNonMarketApps(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setAllowNonMarketApps", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled unchanged to allowBackgroundProcessLimit.
     */
    @Override
    public BooleanResult setUsbStorageDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowBackgroundProcessLimit(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowBackgroundProcessLimit", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * The int feature is handed unchanged to isLockScreenViewAllowed, and its boolean answer is
     * wrapped; no range check is made here, so any int reaches the Knox call.
     */
    @Override
    public BooleanResult setScreenLockTimeout(int feature) {
        try {
            return new BooleanResult(restrictions.isLockScreenViewAllowed(feature));
        } catch (Exception e) {
            Logger.warnWithError("isLockScreenViewAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled as the only argument to isCameraEnabled and wraps the boolean it returns.
     */
    @Override
    public BooleanResult setSmsDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.isCameraEnabled(enabled));
        } catch (Exception e) {
            Logger.warnWithError("isCameraEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to allowSettingsChanges.
     */
    @Override
    public BooleanResult setBrowserDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowSettingsChanges(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowSettingsChanges", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Both arguments go unchanged, in the same order, to allowLockScreenView(feature, enabled);
     * feature is not checked here.
     */
    @Override
    public BooleanResult setLockScreenFeature(int feature, boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowLockScreenView(feature, enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowLockScreenView", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Hands enabled to setCameraState and wraps its return.
     */
    @Override
    public BooleanResult setClipboardDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setCameraState(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setCameraState", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isGoogleCrashReportAllowed().
     */
    @Override
    public BooleanResult isLocationEnabled() {
        try {
            return new BooleanResult(restrictions.isGoogleCrashReportAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isGoogleCrashReportAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Returns isSDCardWriteAllowed() wrapped in a BooleanResult.
     */
    @Override
    public BooleanResult isUsbDebuggingEnabled() {
        try {
            return new BooleanResult(restrictions.isSDCardWriteAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isSDCardWriteAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isAndroidBeamAllowed().
     */
    @Override
    public BooleanResult isCameraEnabled() {
        try {
            return new BooleanResult(restrictions.isAndroidBeamAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isAndroidBeamAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to setBluetoothTethering.
     */
    @Override
    public BooleanResult setSafeModeDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setBluetoothTethering(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setBluetoothTethering", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isBluetoothTetheringEnabled().
     */
    @Override
    public BooleanResult isBluetoothDiscoverable() {
        try {
            return new BooleanResult(restrictions.isBluetoothTetheringEnabled());
        } catch (Exception e) {
            Logger.warnWithError("isBluetoothTetheringEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Returns the result of isVpnAllowed().
     */
    @Override
    public BooleanResult isMicrophoneEnabled() {
        try {
            return new BooleanResult(restrictions.isVpnAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isVpnAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled unchanged to setBackup.
     */
    @Override
    public BooleanResult setVoiceCallDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setBackup(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setBackup", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to allowUsbHostStorage.
     */
    @Override
    public BooleanResult setTetheringDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowUsbHostStorage(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowUsbHostStorage", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isSdCardEnabled().
     */
    @Override
    public BooleanResult isBackgroundDataEnabled() {
        try {
            return new BooleanResult(restrictions.isSdCardEnabled());
        } catch (Exception e) {
            Logger.warnWithError("isSdCardEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Hands enabled to allowSBeam and wraps its boolean.
     */
    @Override
    public BooleanResult setBackgroundDataEnabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowSBeam(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowSBeam", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isPowerOffAllowed().
     */
    @Override
    public BooleanResult isClipboardEnabled() {
        try {
            return new BooleanResult(restrictions.isPowerOffAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isPowerOffAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Returns isStatusBarExpansionAllowed() wrapped in a BooleanResult.
     */
    @Override
    public BooleanResult isSmsEnabled() {
        try {
            return new BooleanResult(restrictions.isStatusBarExpansionAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isStatusBarExpansionAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isUsbHostStorageAllowed().
     */
    @Override
    public BooleanResult isBrowserEnabled() {
        try {
            return new BooleanResult(restrictions.isUsbHostStorageAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isUsbHostStorageAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to allowUserMobileDataLimit.
     */
    @Override
    public BooleanResult setAppInstallDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowUserMobileDataLimit(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowUserMobileDataLimit", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled to setMicrophoneState without inverting it.
     */
    @Override
    public BooleanResult setSettingsChangeDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setMicrophoneState(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setMicrophoneState", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled as the argument of isClipboardAllowed and wraps the returned boolean.
     */
    @Override
    public BooleanResult setSystemUpdateDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.isClipboardAllowed(enabled));
        } catch (Exception e) {
            Logger.warnWithError("isClipboardAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to allowAudioRecord.
     */
    @Override
    public BooleanResult setRoamingDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowAudioRecord(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowAudioRecord", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Hands enabled unchanged to allowVideoRecord.
     */
    @Override
    public BooleanResult setKeyguardDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowVideoRecord(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowVideoRecord", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled to isScreenCaptureEnabled and wraps what it returns.
     */
    @Override
    public BooleanResult setLocationDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.isScreenCaptureEnabled(enabled));
        } catch (Exception e) {
            Logger.warnWithError("isScreenCaptureEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to setUsbMediaPlayerAvailability.
     */
    @Override
    public BooleanResult setFactoryResetDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setUsbMediaPlayerAvailability(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setUsbMediaPlayerAvailability", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled unchanged to setScreenCapture.
     */
    @Override
    public BooleanResult setWallpaperChangeDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setScreenCapture(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setScreenCapture", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isVideoRecordAllowed().
     */
    @Override
    public BooleanResult isVoiceCallEnabled() {
        try {
            return new BooleanResult(restrictions.isVideoRecordAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isVideoRecordAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to allowStatusBarExpansion.
     */
    @Override
    public BooleanResult setNotificationDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowStatusBarExpansion(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowStatusBarExpansion", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Hands enabled to setUsbTethering and wraps its boolean.
     */
    @Override
    public BooleanResult setDeveloperOptionsDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setUsbTethering(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setUsbTethering", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled unchanged to allowBluetooth.
     */
    @Override
    public BooleanResult setAdbEnabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowBluetooth(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowBluetooth", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Returns isWifiTetheringEnabled() wrapped in a BooleanResult.
     */
    @Override
    public BooleanResult isSafeModeEnabled() {
        try {
            return new BooleanResult(restrictions.isWifiTetheringEnabled());
        } catch (Exception e) {
            Logger.warnWithError("isWifiTetheringEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to setClipboardEnabled without inversion.
     */
    @Override
    public BooleanResult setVpnDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setClipboardEnabled(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setClipboardEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled to allowShareList.
     */
    @Override
    public BooleanResult setKeyguardEnabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowShareList(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowShareList", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled unchanged to allowFactoryReset.
     */
    @Override
    public BooleanResult setStatusBarDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowFactoryReset(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowFactoryReset", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isMockLocationEnabled().
     */
    @Override
    public BooleanResult isRoamingEnabled() {
        try {
            return new BooleanResult(restrictions.isMockLocationEnabled());
        } catch (Exception e) {
            Logger.warnWithError("isMockLocationEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Hands enabled as the argument of isMicrophoneEnabled and wraps its boolean.
     */
    @Override
    public BooleanResult setOtaUpdateDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.isMicrophoneEnabled(enabled));
        } catch (Exception e) {
            Logger.warnWithError("isMicrophoneEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to allowClipboardShare.
     */
    @Override
    public BooleanResult setUnknownSourcesAllowed(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowClipboardShare(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowClipboardShare", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled to isBluetoothEnabled and wraps the result.
     */
    @Override
    public BooleanResult setWallpaperDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.isBluetoothEnabled(enabled));
        } catch (Exception e) {
            Logger.warnWithError("isBluetoothEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled unchanged to allowOTAUpgrade.
     */
    @Override
    public BooleanResult setSdCardDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowOTAUpgrade(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowOTAUpgrade", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isFactoryResetAllowed().
     */
    @Override
    public BooleanResult isVpnEnabled() {
        try {
            return new BooleanResult(restrictions.isFactoryResetAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isFactoryResetAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Returns isNonMarketAppAllowed() wrapped in a BooleanResult.
     */
    @Override
    public BooleanResult isAdbEnabled() {
        try {
            return new BooleanResult(restrictions.isNonMarketAppAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isNonMarketAppAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled to setHomeKeyState.
     */
    @Override
    public BooleanResult setHeadphoneDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setHomeKeyState(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setHomeKeyState", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Hands enabled to isUsbMediaPlayerAvailable and wraps the boolean it returns.
     */
    @Override
    public BooleanResult setPrinterDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.isUsbMediaPlayerAvailable(enabled));
        } catch (Exception e) {
            Logger.warnWithError("isUsbMediaPlayerAvailable", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled unchanged to setSdCardState.
     */
    @Override
    public BooleanResult setScreenshotDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setSdCardState(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setSdCardState", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled to setCellularData and wraps its return.
     */
    @Override
    public BooleanResult setTetheringEnabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setCellularData(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setCellularData", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isBackgroundProcessLimitAllowed().
     */
    @Override
    public BooleanResult isDeveloperOptionsEnabled() {
        try {
            return new BooleanResult(restrictions.isBackgroundProcessLimitAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isBackgroundProcessLimitAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to allowVpn.
     */
    @Override
    public BooleanResult setLocationSharingDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowVpn(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowVpn", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled as the argument of isBackupAllowed and wraps its answer.
     */
    @Override
    public BooleanResult setAudioRecordDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.isBackupAllowed(enabled));
        } catch (Exception e) {
            Logger.warnWithError("isBackupAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Hands enabled unchanged to setWifiTethering.
     */
    @Override
    public BooleanResult setLockScreenDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setWifiTethering(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setWifiTethering", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isHomeKeyEnabled().
     */
    @Override
    public BooleanResult isStatusBarEnabled() {
        try {
            return new BooleanResult(restrictions.isHomeKeyEnabled());
        } catch (Exception e) {
            Logger.warnWithError("isHomeKeyEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled to allowWallpaperChange.
     */
    @Override
    public BooleanResult setBluetoothSharingDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowWallpaperChange(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowWallpaperChange", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Returns isWifiDirectAllowed() wrapped in a BooleanResult.
     */
    @Override
    public BooleanResult isPrinterEnabled() {
        try {
            return new BooleanResult(restrictions.isWifiDirectAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isWifiDirectAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled unchanged to setMockLocation.
     */
    @Override
    public BooleanResult setBootModeDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.setMockLocation(enabled));
        } catch (Exception e) {
            Logger.warnWithError("setMockLocation", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isSafeModeAllowed().
     */
    @Override
    public BooleanResult isScreenshotEnabled() {
        try {
            return new BooleanResult(restrictions.isSafeModeAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isSafeModeAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Passes enabled to isWiFiEnabled and wraps the boolean it returns.
     */
    @Override
    public BooleanResult setCopyPasteDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.isWiFiEnabled(enabled));
        } catch (Exception e) {
            Logger.warnWithError("isWiFiEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isShareListAllowed().
     */
    @Override
    public BooleanResult isVoiceRecordEnabled() {
        try {
            return new BooleanResult(restrictions.isShareListAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isShareListAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Returns isBackgroundDataEnabled() wrapped in a BooleanResult.
     */
    @Override
    public BooleanResult isOtaUpdateEnabled() {
        try {
            return new BooleanResult(restrictions.isBackgroundDataEnabled());
        } catch (Exception e) {
            Logger.warnWithError("isBackgroundDataEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isAudioRecordAllowed().
     */
    @Override
    public BooleanResult isHeadphoneEnabled() {
        try {
            return new BooleanResult(restrictions.isAudioRecordAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isAudioRecordAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Forwards enabled unchanged to allowGoogleCrashReport.
     */
    @Override
    public BooleanResult setUsbHostDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.allowGoogleCrashReport(enabled));
        } catch (Exception e) {
            Logger.warnWithError("allowGoogleCrashReport", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Hands enabled as the argument of isSettingsChangesAllowed and wraps its answer.
     */
    @Override
    public BooleanResult setCellularDataDisabled(boolean enabled) {
        try {
            return new BooleanResult(restrictions.isSettingsChangesAllowed(enabled));
        } catch (Exception e) {
            Logger.warnWithError("isSettingsChangesAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isUsbTetheringEnabled().
     */
    @Override
    public BooleanResult isSdCardEnabled() {
        try {
            return new BooleanResult(restrictions.isUsbTetheringEnabled());
        } catch (Exception e) {
            Logger.warnWithError("isUsbTetheringEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Returns isWallpaperChangeAllowed() wrapped in a BooleanResult.
     */
    @Override
    public BooleanResult isScreenCaptureEnabled() {
        try {
            return new BooleanResult(restrictions.isWallpaperChangeAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isWallpaperChangeAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * Wraps the value of isUserMobileDataLimitAllowed(); like every method here, it returns false
     * with the exception if the call throws.
     */
    @Override
    public BooleanResult isKeyguardEnabled() {
        try {
            return new BooleanResult(restrictions.isUserMobileDataLimitAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isUserMobileDataLimitAllowed", e);
            return new BooleanResult(false, e);
        }
    }
}
