/*
 * DevPolicy turns the device-policy block of a policy text into one field per restriction and
 * exposes the fields through getters. setPolicy first cuts out the text between the device-policy
 * start and end tags. On Android O and later it also passes any work-profile section to
 * WorkProfilePolicyInfo. It then resets the fields through initPolicy and reads the common keys.
 * After that it runs the ESDK, EAPI and SH-SDK parsers, each only when SppmApplication or
 * MdmPolicies reports that platform, and these may overwrite fields the common pass already set.
 * equals and hashCode cover the same fields, so a new field belongs in initPolicy, setPolicy,
 * equals and hashCode together.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;

import app.util.PolicySectionSplitter;
import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.sppm.preferences.WorkProfilePolicyInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * デバイス設定のポリシー内容を管理します。
 */
public class DevPolicy extends SppmPolicy implements Cloneable {
    /**
     * Fixes the serialized form's version at 201; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 201L;

    // ---------------------------------------------------------------
    // 定数定義
    // ---------------------------------------------------------------

    private static final String START_TAG = "[DEVICEPOLICY-START]";
    /**
     * setPolicy keeps the text from START_TAG up to, but not including, the first END_TAG after
     * it, and drops everything outside that range.
     */
    private static final String END_TAG = "[DEVICEPOLICY-END]";
    /**
     * The work-profile tags are used only on Android O and later, where they are handed to
     * PolicySectionSplitter; text between them is saved through WorkProfilePolicyInfo and is not
     * parsed into this object's fields.
     */
    private static final String START_WP_TAG =
            "[DEVICEPOLICY-WORKPROFILE-START]";
    private static final String END_WP_TAG =
            "[DEVICEPOLICY-WORKPROFILE-END]";

    /**
     * These PARAM_ strings are the literal keys read in the common pass of setPolicy and are
     * written exactly as they appear in policy text. The Bluetooth profile loop matches its key
     * with String.equals, so that key at least is case-sensitive.
     */
    private static final String PARAM_EX_STORAGE = "EXSD";
    private static final String PARAM_WIFI = "WIFI";
    private static final String PARAM_BLUETOOTH = "Bluetooth";
    private static final String PARAM_CAMERA = "CAMERA";
    private static final String PARAM_USB = "USB";
    private static final String PARAM_TETHER = "TETHER";
    private static final String PARAM_USB_TETHER = "USB_TETHER";
    private static final String PARAM_SCREENSHOTS = "ScreenShot";
    private static final String PARAM_MULTI_USER = "MULTIUSER";
    private static final String PARAM_AUTO_TIME = "AUTO_TIME";
    private static final String PARAM_SINGLE_APP_MODE = "SingleApplicationMode";
    private static final String PARAM_APP_MONITORING = "APP_MONITORING";
    private static final String PARAM_NO_PLAY_STORE_ACCOUNT = "NO_PLAY_STORE_ACCOUNT";
    private static final String PARAM_KEYGUARD_SECURE_CAMERA = "SECURE_CAMERA";
    private static final String PARAM_KEYGUARD_ALL_NOTIFICATIONS =
            "ALL_NOTIFICATIONS";
    private static final String PARAM_KEYGUARD_UNREDACTED_NOTIFICATIONS =
            "UNREDACTED_NOTIFICATIONS";
    private static final String PARAM_KEYGUARD_FINGERPRINT_UNLOCK =
            "FINGERPRINT_UNLOCK";
    private static final String PARAM_KEYGUARD_ALL_KEYGUARD_FEATURES =
            "ALL_KEYGUARD_FEATURES";
    private static final String PARAM_KEYGUARD_PRIVATE_FINGERPRINT_UNLOCK =
            "PRIVATE_FINGERPRINT_UNLOCK";
    /**
     * Each SMARTLOCK key has an _AFW twin; isAllowSmartLock reads the plain key first and falls
     * back to the twin only when the plain key is absent.
     */
    private static final String PARAM_SMART_LOCK = "SMARTLOCK";
    private static final String PARAM_SMART_LOCK_AFW = "SMARTLOCK_AFW";
    private static final String PARAM_SMART_LOCK_BLUETOOTH = "SMARTLOCK_BLUETOOTH";
    private static final String PARAM_SMART_LOCK_BLUETOOTH_AFW = "SMARTLOCK_BLUETOOTH_AFW";
    private static final String PARAM_SMART_LOCK_NFC = "SMARTLOCK_NFC";
    private static final String PARAM_SMART_LOCK_NFC_AFW = "SMARTLOCK_NFC_AFW";
    private static final String PARAM_SMART_LOCK_PLACE = "SMARTLOCK_PLACES";
    private static final String PARAM_SMART_LOCK_PLACE_AFW = "SMARTLOCK_PLACES_AFW";
    private static final String PARAM_SMART_LOCK_FACE = "SMARTLOCK_FACE";
    private static final String PARAM_SMART_LOCK_FACE_AFW = "SMARTLOCK_FACE_AFW";
    private static final String PARAM_SMART_LOCK_ON_BODY = "SMARTLOCK_ONBODY";
    private static final String PARAM_SMART_LOCK_ON_BODY_AFW = "SMARTLOCK_ONBODY_AFW";
    private static final String PARAM_SMART_LOCK_VOICE = "SMARTLOCK_VOICE";
    private static final String PARAM_SMART_LOCK_VOICE_AFW = "SMARTLOCK_VOICE_AFW";
    /**
     * A value of STATE_ALLOW under this key sets mAllowPowerSavingPermission true; any other
     * value, or no key at all, leaves it false.
     */
    private static final String PARAM_NO_POWER_SAVING_PERMISSION
        = "NO_POWER_SAVING_PERMISSION";
    private static final String PARAM_NO_EMERGENCY_POWER_SAVING_PERMISSION
        = "NO_EMERGENCY_POWER_SAVING_PERMISSION";
    /**
     * FACTORY_RESET_PROTECTION is compared as a string against STATE_ALLOW, while its _ID
     * companion is stored verbatim.
     */
    private static final String PARAM_FACTORY_RESET_PROTECTION
            = "FACTORY_RESET_PROTECTION";
    private static final String PARAM_FACTORY_RESET_PROTECTION_ID
            = "FACTORY_RESET_PROTECTION_ID";
    private static final String PARAM_SYSTEM_UPDATE = "SYSTEM_UPDATE";
    /**
     * The install-window start and end values go through Integer.parseInt; a value that does not
     * parse, or a missing key, becomes -1.
     */
    private static final String PARAM_UPDATE_START_TIME =
            "INSTALL_WINDOWED_START_TIME";
    private static final String PARAM_UPDATE_END_TIME =
            "INSTALL_WINDOWED_END_TIME";
    private static final String PARAM_PRIVATE_CAMERA = "PRIVATE_CAMERA";
    private static final String PARAM_PRIVATE_SCREENSHOTS = "Private_ScreenShot";
    private static final String CATEGORY_ALL = "ALL";
    /**
     * BLUETOOTH_ALL is the default profile list and the reference that isBluetoothProfilesAll
     * compares against by content. Every instance left at the default shares this one array, so
     * nothing may write into its elements.
     */
    private static final String[] BLUETOOTH_ALL =
            new String[]{CATEGORY_ALL};
    /**
     * STATE_ALLOW is the value that marks a setting as allowed, or enabled, for the allow/deny
     * keys; any other value, such as "0", denies. AUTO_TIME is the exception and checks for "0"
     * instead.
     */
    private static final String STATE_ALLOW = "1";

    /**
     * These are indices into the array returned by PolicySectionSplitter.split: slot 0 holds the
     * work-profile text and slot 1 holds the device text.
     */
    private static final int WORK_PROFILE_POLICY = 0;
    private static final int WORK_MANAGED_DEVICE_POLICY = 1;

    // ---------------------------------------------------------------
    // メンバ変数
    // ---------------------------------------------------------------

    private boolean mAllowWifi;

    private boolean mAllowBluetooth;

    private boolean mAllowCamera;

    private boolean mAllowExStorage;

    private boolean mAllowUsb;

    private boolean mAllowTether;

    private boolean mAllowScreenshots;

    private boolean mAllowMultiUser;

    // BAN_USB
    private boolean mAllowUsbMediaPlayer;// MediaPlayer
    private boolean mAllowUsbMassStorage;// MassStorage
    private boolean mAllowUsbHostStorage;// HostStorage
    private boolean mAllowUsbDebugging;// Debugging

    private boolean mAllowNfc;

    private boolean mAllowWallPaperChange;

    private boolean mAllowMicroPhone;

    private boolean mAllowHomeKey;

    /**
     * Null or empty means no hardware key is denied. Only the ESDK parser writes this field, so
     * without ESDK it stays null.
     */
    private HardwareKey[] mDenyHardwareKeys;

    private boolean mAllowMockLocation;

    private boolean mAllowFactoryReset;

    private boolean mAllowPowerOff;

    private boolean mAllowStatusBar;

    private boolean mAllowGoogleCrashReport;

    private boolean mAllowGoogleBackup;

    private boolean mAllowOTAOSUpgrade;

    private boolean mAllowTaskManager;

    private boolean mAllowUsbTether;

    /**
     * Defaults to BLUETOOTH_ALL and is replaced only when a Bluetooth line carries a third
     * comma-separated field.
     */
    private String[] mBluetoothProfiles;

    private boolean mAllowAddGuestUser;

    private boolean mAllowEmergencyBatteryMode;

    private boolean mAllowSettingsChange;

    private boolean mAllowSafeMode;

    private boolean mAllowPCSoftwareOSUpgrade;

    private boolean mAllowAutoBoot;

    /**
     * An empty string means no top-screen lock. Only the EAPI parser fills it, from the
     * LOCK_TOP_SCREEN entry that uses "=" as its separator.
     */
    private String mLockTopScreen = "";

    private boolean mAllowScreenSleep;

    /**
     * Only the EAPI parser raises this above 0, and FACTORY_RESET_ALL outranks
     * FACTORY_RESET_BY_USER when deciding the level.
     */
    private int mFactoryResetLevel; // 0:最大許可, 1:ユーザによる起動を禁止, 2:全て禁止

    /**
     * Holds the value from MdmPolicies.computeFlagValue. It is 0 when no hardware key is denied
     * and both the home key and the status bar are allowed, and it is computed only when EAPI is
     * supported.
     */
    private int mDenySystemUi_EAPI;

    private boolean mAllowVolumeButtons;

    private boolean mAutoTimeRequired;  // 自動時刻設定の強制

    /**
     * An empty string means single-app mode is not requested; otherwise it holds the raw
     * SINGLE_APP_MODE value.
     */
    private String mSingleAppModePackage;

    private boolean mAppMonitoring;

    private boolean mNoPlayStoreAccount;

    private boolean mAllowKeyguardSecureCamera;

    private boolean mAllowKeyguardAllNotifications;

    private boolean mAllowKeyguardUnredactedNotifications;

    private boolean mAllowKeyguardFingerprintUnlock;

    private boolean mAllowKeyguardAllKeyguardFeatures;

    private boolean mAllowPrivateKeyguardFingerprintUnlock;

    private boolean mAllowSmartLock;

    private boolean mAllowSmartLockBluetooth;

    private boolean mAllowSmartLockNfc;

    private boolean mAllowSmartLockPlace;

    private boolean mAllowSmartLockFace;

    private boolean mAllowSmartLockOnBody;

    private boolean mAllowSmartLockVoice;

    private boolean mAllowPowerSavingPermission;

    private boolean mAllowEmergencyPowerSavingPermission;

    private boolean mFactoryResetProtection;

    /**
     * Empty when FACTORY_RESET_PROTECTION_ID is absent; otherwise the raw value, stored unchecked.
     */
    private String mFactoryResetProtectionId;

    /**
     * The raw SYSTEM_UPDATE value, passed on unparsed; empty when the key is absent.
     */
    private String mSystemUpdateMode;

    /**
     * -1 means there is no usable start time. It is both the field's initializer and the result of
     * a missing or unparsable value; initPolicy does not reset it.
     */
    private int mUpdateStartTime = -1;

    /**
     * -1 means there is no usable end time, with the same rules as mUpdateStartTime.
     */
    private int mUpdateEndTime = -1;

    private boolean mAllowPrivateCamera;

    private boolean mAllowPrivateScreenshots;

    // ---------------------------------------------------------------
    // 内部メソッド
    // ---------------------------------------------------------------

    /**
     * 初期化処理
     */
    private void initPolicy() {
        // 許可・禁止パラメータ
        mAllowWifi = true;
        // Most allow flags start true here. Auto-boot, auto-time, app monitoring,
        // no-Play-Store-account and both power-saving permissions start false, and factory-reset
        // protection starts true. setPolicy calls this again before each parse, so no flag
        // survives from an earlier policy unless the new text sets it again.
        mAllowBluetooth = true;
        mAllowCamera = true;
        mAllowExStorage = true;
        mAllowUsb = true;
        mAllowTether = true;
        mAllowUsbTether = true;
        mAllowScreenshots = true;
        mAllowMultiUser = true;
        mAllowUsbMediaPlayer = true;
        mAllowUsbMassStorage = true;
        mAllowUsbHostStorage = true;
        mAllowUsbDebugging = true;
        mAllowNfc = true;
        mAllowWallPaperChange = true;
        mAllowMicroPhone = true;
        mAllowHomeKey = true;
        // Null, not an empty array, is the no-keys default; hasDenyHardwareKeys treats null and
        // empty the same.
        mDenyHardwareKeys = null;
        mAllowMockLocation = true;
        mAllowFactoryReset = true;
        mAllowPowerOff = true;
        mAllowStatusBar = true;
        mAllowGoogleCrashReport = true;
        mAllowGoogleBackup = true;
        mAllowOTAOSUpgrade = true;
        mAllowTaskManager = true;
        // Assigns the shared constant array itself rather than a copy of it.
        mBluetoothProfiles = BLUETOOTH_ALL;
        mAllowAddGuestUser = true;
        mAllowEmergencyBatteryMode = true;
        mAllowSettingsChange = true;
        mAllowSafeMode = true;
        mAllowPCSoftwareOSUpgrade = true;
        // Auto-boot starts denied, unlike the other device allow flags.
        mAllowAutoBoot = false;
        mLockTopScreen = "";
        mAllowScreenSleep = true;
        // Level 0 means factory reset is allowed both by the user and by the system.
        mFactoryResetLevel = 0;
        // 0 means no system UI element is denied for EAPI.
        mDenySystemUi_EAPI = 0;
        mAllowVolumeButtons = true;
        mAutoTimeRequired = false;
        mSingleAppModePackage = "";
        mAppMonitoring = false;
        mNoPlayStoreAccount = false;
        mAllowKeyguardSecureCamera = true;
        mAllowKeyguardAllNotifications = true;
        mAllowKeyguardUnredactedNotifications = true;
        mAllowKeyguardFingerprintUnlock = true;
        mAllowKeyguardAllKeyguardFeatures = true;
        mAllowPrivateKeyguardFingerprintUnlock = true;
        mAllowSmartLock = true;
        mAllowSmartLockBluetooth = true;
        mAllowSmartLockNfc = true;
        mAllowSmartLockPlace = true;
        mAllowSmartLockFace = true;
        mAllowSmartLockOnBody = true;
        mAllowSmartLockVoice = true;
        mAllowPowerSavingPermission = false;
        mAllowEmergencyPowerSavingPermission = false;
        mFactoryResetProtection = true;
        mFactoryResetProtectionId = "";
        // An empty string stands for no system update mode.
        mSystemUpdateMode = "";
        mAllowPrivateCamera = true;
        mAllowPrivateScreenshots = true;
    }

    /**
     * ESDKの個別項目設定処理
     *
     * @param policy ポリシー文字列
     */
    private void setPolicyForESDK(final String policy) {
        // USB個別設定
        // MediaPlayer
        if (isKeyExist(policy, PARAM.USB_MEDIA_PLAYER.toString(), ",")) {
            // Each ESDK key follows the same pattern: present with STATE_ALLOW allows, present
            // with any other value denies, and absent allows. The else branches restate
            // initPolicy's defaults, so the result does not depend on what the fields held before
            // this call.
            mAllowUsbMediaPlayer = isKeyValueExist(policy, PARAM.USB_MEDIA_PLAYER.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowUsbMediaPlayer = true;
        }
        // MassStorage
        if (isKeyExist(policy, PARAM.USB_MASS_STORAGE.toString(), ",")) {
            mAllowUsbMassStorage = isKeyValueExist(policy, PARAM.USB_MASS_STORAGE.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowUsbMassStorage = true;
        }
        // HostStorage
        if (isKeyExist(policy, PARAM.USB_HOSTSTORAGE.toString(), ",")) {
            mAllowUsbHostStorage = isKeyValueExist(policy, PARAM.USB_HOSTSTORAGE.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowUsbHostStorage = true;
        }
        // Debugging
        if (isKeyExist(policy, PARAM.USB_DEBUGGING.toString(), ",")) {
            mAllowUsbDebugging = isKeyValueExist(policy, PARAM.USB_DEBUGGING.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowUsbDebugging = true;
        }

        // NFC, wallpaper, microphone, home key and the later flags are read only here and by no
        // common key, so without ESDK they keep initPolicy's true; the EAPI parser also rereads
        // the home key.
        if (isKeyExist(policy, PARAM.NFC.toString(), ",")) {
            mAllowNfc = isKeyValueExist(policy, PARAM.NFC.toString(), STATE_ALLOW, ",");
        } else {
            mAllowNfc = true;
        }

        if (isKeyExist(policy, PARAM.WALL_PAPER_CHANGE.toString(), ",")) {
            mAllowWallPaperChange = isKeyValueExist(policy, PARAM.WALL_PAPER_CHANGE.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowWallPaperChange = true;
        }

        if (isKeyExist(policy, PARAM.MICRO_PHONE.toString(), ",")) {
            mAllowMicroPhone = isKeyValueExist(policy, PARAM.MICRO_PHONE.toString(), STATE_ALLOW, ",");
        } else {
            mAllowMicroPhone = true;
        }

        if (isKeyExist(policy, PARAM.HOME_KEY.toString(), ",")) {
            mAllowHomeKey = isKeyValueExist(policy, PARAM.HOME_KEY.toString(), STATE_ALLOW, ",");
        } else {
            mAllowHomeKey = true;
        }

        // HARDWARE_KEYS uses the key lookup without a separator argument. Its values are read as a
        // list and handed to HardwareKey.fromKeyCodeStrings.
        if (isKeyExist(policy, PARAM.HARDWARE_KEYS.toString())) {
            final ArrayList keys = getValues(policy, PARAM.HARDWARE_KEYS.toString());
            mDenyHardwareKeys = HardwareKey.fromKeyCodeStrings(keys);
        } else {
            // A missing HARDWARE_KEYS key resets any earlier list back to null, not to an empty
            // array.
            mDenyHardwareKeys = null;
        }

        if (isKeyExist(policy, PARAM.MOCK_LOCATION.toString(), ",")) {
            mAllowMockLocation = isKeyValueExist(policy, PARAM.MOCK_LOCATION.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowMockLocation = true;
        }

        if (isKeyExist(policy, PARAM.FACTORY_RESET.toString(), ",")) {
            mAllowFactoryReset = isKeyValueExist(policy, PARAM.FACTORY_RESET.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowFactoryReset = true;
        }

        if (isKeyExist(policy, PARAM.POWER_OFF.toString(), ",")) {
            mAllowPowerOff = isKeyValueExist(policy, PARAM.POWER_OFF.toString(), STATE_ALLOW, ",");
        } else {
            mAllowPowerOff = true;
        }

        if (isKeyExist(policy, PARAM.STATUS_BAR.toString(), ",")) {
            mAllowStatusBar = isKeyValueExist(policy, PARAM.STATUS_BAR.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowStatusBar = true;
        }

        if (isKeyExist(policy, PARAM.GOOGLE_CRASH_REPORT.toString(), ",")) {
            mAllowGoogleCrashReport = isKeyValueExist(policy, PARAM.GOOGLE_CRASH_REPORT.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowGoogleCrashReport = true;
        }

        if (isKeyExist(policy, PARAM.GOOGLE_BACKUP.toString(), ",")) {
            mAllowGoogleBackup = isKeyValueExist(policy, PARAM.GOOGLE_BACKUP.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowGoogleBackup = true;
        }

        if (isKeyExist(policy, PARAM.OTA_OS_UPGRADE.toString(), ",")) {
            mAllowOTAOSUpgrade = isKeyValueExist(policy, PARAM.OTA_OS_UPGRADE.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowOTAOSUpgrade = true;
        }

        if (isKeyExist(policy, PARAM.TASK_MANAGER.toString(), ",")) {
            mAllowTaskManager = isKeyValueExist(policy, PARAM.TASK_MANAGER.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowTaskManager = true;
        }

        if (isKeyExist(policy, PARAM.ADD_GUEST_USER.toString(), ",")) {
            mAllowAddGuestUser = isKeyValueExist(policy, PARAM.ADD_GUEST_USER.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowAddGuestUser = true;
        }

        if (isKeyExist(policy, PARAM.SAFEMODE.toString(), ",")) {
            mAllowSafeMode = isKeyValueExist(policy, PARAM.SAFEMODE.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowSafeMode = true;
        }
    }

    /**
     * EAPIの個別項目設定処理
     *
     * @param policy ポリシー文字列
     */
    private void setPolicyForEAPI(final String policy) {
        // When both platforms are reported this runs after setPolicyForESDK. For the keys both
        // parse (OTA upgrade, USB mass storage, USB debugging, guest user, safe mode, power off,
        // status bar, home key) it derives the same value again from the same text.
        if (isKeyExist(policy, PARAM.OTA_OS_UPGRADE.toString(),
                ",")) {
            mAllowOTAOSUpgrade =
                    isKeyValueExist(policy, PARAM.OTA_OS_UPGRADE.toString(),
                            STATE_ALLOW, ",");
        } else {
            mAllowOTAOSUpgrade = true;
        }
        if (isKeyExist(policy, PARAM.USB_MASS_STORAGE.toString(), ",")) {
            mAllowUsbMassStorage =
                    isKeyValueExist(policy, PARAM.USB_MASS_STORAGE.toString(),
                            STATE_ALLOW, ",");
        } else {
            mAllowUsbMassStorage = true;
        }
        if (isKeyExist(policy, PARAM.USB_DEBUGGING.toString(), ",")) {
            mAllowUsbDebugging =
                    isKeyValueExist(policy, PARAM.USB_DEBUGGING.toString(),
                            STATE_ALLOW, ",");
        } else {
            mAllowUsbDebugging = true;
        }
        if (isKeyExist(policy, PARAM.ADD_GUEST_USER.toString(), ",")) {
            mAllowAddGuestUser =
                    isKeyValueExist(policy, PARAM.ADD_GUEST_USER.toString(), STATE_ALLOW, ",");
        } else {
            mAllowAddGuestUser = true;
        }
        if (isKeyExist(policy, PARAM.EMERGENCY_BATTERY_MODE.toString(), ",")) {
            mAllowEmergencyBatteryMode =
                    isKeyValueExist(policy, PARAM.EMERGENCY_BATTERY_MODE.toString(), STATE_ALLOW, ",");
        } else {
            // Unlike the others, emergency battery mode becomes false when its key is missing.
            // This overrides initPolicy's true whenever EAPI is supported.
            mAllowEmergencyBatteryMode = false;
        }
        if (isKeyExist(policy, PARAM.SETTINGS.toString(), ",")) {
            mAllowSettingsChange =
                    isKeyValueExist(policy, PARAM.SETTINGS.toString(), STATE_ALLOW, ",");
        } else {
            mAllowSettingsChange = true;
        }
        if (isKeyExist(policy, PARAM.SAFEMODE.toString(), ",")) {
            mAllowSafeMode =
                    isKeyValueExist(policy, PARAM.SAFEMODE.toString(), STATE_ALLOW, ",");
        } else {
            mAllowSafeMode = true;
        }
        if (isKeyExist(policy, PARAM.POWER_OFF.toString(), ",")) {
            mAllowPowerOff =
                    isKeyValueExist(policy, PARAM.POWER_OFF.toString(), STATE_ALLOW, ",");
        } else {
            mAllowPowerOff = true;
        }
        if (isKeyExist(policy, PARAM.PC_OS_UPGRADE.toString(), ",")) {
            mAllowPCSoftwareOSUpgrade =
                    isKeyValueExist(policy, PARAM.PC_OS_UPGRADE.toString(),
                            STATE_ALLOW, ",");
        } else {
            mAllowPCSoftwareOSUpgrade = true;
        }
        if (isKeyExist(policy, PARAM.AUTO_BOOT.toString(), ",")) {
            mAllowAutoBoot =
                    isKeyValueExist(policy, PARAM.AUTO_BOOT.toString(), STATE_ALLOW, ",");
        } else {
            // Auto-boot stays denied unless the key is present with STATE_ALLOW.
            mAllowAutoBoot = false;
        }
        // LOCK_TOP_SCREEN is looked up with "=" as the separator, not ",", and its value is kept
        // as a raw string.
        if (isKeyExist(policy, PARAM.LOCK_TOP_SCREEN.toString(), "=")) {
            mLockTopScreen = getValue(policy, PARAM.LOCK_TOP_SCREEN.toString());
        } else {
            mLockTopScreen = "";
        }
        if (isKeyExist(policy, PARAM.SCREEN_SLEEP.toString(), ",")) {
            mAllowScreenSleep =
                    isKeyValueExist(policy, PARAM.SCREEN_SLEEP.toString(), STATE_ALLOW, ",");
        } else {
            mAllowScreenSleep = true;
        }
        // Example: "FACTORY_RESET_ALL,1" together with "FACTORY_RESET_BY_USER,0" gives level 1.
        // "FACTORY_RESET_ALL,0" gives level 2 whatever BY_USER says. Both keys absent or set to
        // "1" gives level 0.
        if (isKeyExist(policy, PARAM.FACTORY_RESET_ALL.toString(), ",") &&
                !isKeyValueExist(policy, PARAM.FACTORY_RESET_ALL.toString(),
                        STATE_ALLOW, ",")) {
            mFactoryResetLevel = 2;
        } else if (isKeyExist(policy, PARAM.FACTORY_RESET_BY_USER.toString(), ",") &&
                !isKeyValueExist(policy, PARAM.FACTORY_RESET_BY_USER.toString(),
                        STATE_ALLOW, ",")) {
            mFactoryResetLevel = 1;
        } else {
            mFactoryResetLevel = 0;
        }

        // keys stays local and mDenyHardwareKeys is not touched here, so getDenyHardwareKeys
        // reflects only the ESDK parse.
        HardwareKey[] keys = null;
        if (isKeyExist(policy, PARAM.HARDWARE_KEYS.toString())) {
            final ArrayList temp =
                    getValues(policy, PARAM.HARDWARE_KEYS.toString());
            keys = HardwareKey.fromKeyCodeStrings(temp);
        }
        // Status bar and home key must both be parsed before the system-UI flag below reads them.
        if (isKeyExist(policy, PARAM.STATUS_BAR.toString(), ",")) {
            mAllowStatusBar = isKeyValueExist(policy, PARAM.STATUS_BAR.toString(),
                    STATE_ALLOW, ",");
        } else {
            mAllowStatusBar = true;
        }
        // Example for the flag below: with no HARDWARE_KEYS entry and STATUS_BAR and HOME_KEY both
        // absent or "1", the flag is 0. If STATUS_BAR is "0", computeFlagValue receives a null key
        // array, status-bar-denied true and home-key-denied false.
        if (isKeyExist(policy, PARAM.HOME_KEY.toString(), ",")) {
            mAllowHomeKey = isKeyValueExist(policy, PARAM.HOME_KEY.toString(), STATE_ALLOW, ",");
        } else {
            mAllowHomeKey = true;
        }

        // ホームキー・ホームボタン、ステータスバー の禁止指定値を算出
        if (keys == null && mAllowHomeKey && mAllowStatusBar) {
            // 禁止キーなし・両方とも許可なら指定なし
            mDenySystemUi_EAPI = 0;

        } else {
            // 上記以外はホームキー禁止/ステータスバー禁止状態に準じて
            mDenySystemUi_EAPI = MdmPolicies.computeFlagValue(keys, !mAllowStatusBar, !mAllowHomeKey);
        }

        // 音量ボタン
        if (keys != null) {
            // Without a key list, volume buttons stay allowed; with one, the result of
            // MdmPolicies.hasNoVolumeKeys on that list decides.
            mAllowVolumeButtons = MdmPolicies.hasNoVolumeKeys(keys);
        } else {
            mAllowVolumeButtons = true;
        }
    }

    /**
     * SH-SDKの個別項目設定処理
     *
     * @param policy ポリシー文字列
     */
    private void setPolicyForSHSDK(final String policy) {
        // Only OTA OS upgrade is read for SH-SDK. It runs last, so on a device reporting all three
        // platforms its value is the final one, though each parser derives it the same way from
        // the same text.
        if (isKeyExist(policy, PARAM.OTA_OS_UPGRADE.toString(), ",")) {
            mAllowOTAOSUpgrade =
                    isKeyValueExist(policy, PARAM.OTA_OS_UPGRADE.toString(), STATE_ALLOW, ",");
        } else {
            mAllowOTAOSUpgrade = true;
        }
    }

    /**
     * Returns the plain key's verdict when that key is present, otherwise the _AFW key's verdict,
     * otherwise true. Example: text containing only "SMARTLOCK_AFW,0" gives false; "SMARTLOCK,1"
     * together with "SMARTLOCK_AFW,0" gives true because the plain key wins.
     */
    private boolean isAllowSmartLock(String data, String param, String paramAsAFW) {
        if (isKeyExist(data, param, ",")) {
            return isKeyValueExist(data, param, STATE_ALLOW, ",");
        }
        if (isKeyExist(data, paramAsAFW, ",")) {
            return isKeyValueExist(data, paramAsAFW, STATE_ALLOW, ",");
        }
        return true;
    }

    // ---------------------------------------------------------------
    // メンバーメソッド
    // ---------------------------------------------------------------

    /**
     * コンストラクタ
     */
    public DevPolicy() {
        // The fields hold their defaults until a call to setPolicy succeeds. mUpdateStartTime and
        // mUpdateEndTime get -1 from their initializers rather than from initPolicy.
        initPolicy();
    }

    /**
     * デバイス管理ポリシーを設定します。
     *
     * @param dataRef デバイス管理ポリシー文字列
     * @return true：設定成功 false：設定失敗
     */
    @Override
    public boolean setPolicy(final String dataRef) {

        // パラメータチェック
        final int startIndex = dataRef.indexOf(START_TAG);
        // データからデバイス管理ポリシーのデータ部分だけを抜き出す
        String policyData;

        // dataRef must not be null. Without START_TAG the data becomes empty and the method
        // returns false. Example: "x[DEVICEPOLICY-START]\nWIFI,0\n[DEVICEPOLICY-END]y" keeps
        // "[DEVICEPOLICY-START]\nWIFI,0\n".
        if (startIndex >= 0) {
            policyData = dataRef.substring(startIndex);
        } else {
            policyData = "";
        }

        final int endIndex = policyData.indexOf(END_TAG);
        // When a start tag was found, endIndex cannot be 0 because the kept text begins with
        // START_TAG. When END_TAG is missing, everything after the start tag is kept.
        if (endIndex > 0) {
            policyData = policyData.substring(0, endIndex);
        }
        // Returning false here leaves all earlier field values intact, because initPolicy has not
        // run yet.
        if (policyData.equals("")) {
            return false; // パラメータ指定なし
        }

        // Below Android O, the whole block, including any work-profile tags inside it, goes
        // straight to the key parsers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String[] policyDataArray = PolicySectionSplitter.split(policyData,
                    START_TAG, END_TAG, START_WP_TAG, END_WP_TAG);
            String policyDataOfDev = policyDataArray[WORK_MANAGED_DEVICE_POLICY];
            String policyDataOfWP = policyDataArray[WORK_PROFILE_POLICY];
            // When there is no work-profile section, policyData stays the whole trimmed block
            // rather than the device slot.
            if (!policyDataOfWP.equals("")) {
                Context appContext = SppmApplication.getAppContext();
                WorkProfilePolicyInfo info = new WorkProfilePolicyInfo(appContext);
                info.setDevPolicy(policyDataOfWP);
                // The work-profile text is stored via commit2 before the device slot is examined,
                // so it is saved even if the method then returns false.
                info.commit2();
                // デバイスポリシー部分が開始タグのみ(空)であれば、
                // Workプロファイルポリシーの適用だけを行って終了する。
                boolean isIgnoreDevPolicy = (policyDataOfDev.
                    substring(0, policyDataOfDev.indexOf(END_TAG))
                    .equals(START_TAG + '\n'));
                // The device slot counts as empty when the text before its first END_TAG is
                // exactly START_TAG plus a newline; then false is returned and every field keeps
                // its earlier value. The substring call throws StringIndexOutOfBoundsException if
                // END_TAG is absent from that slot.
                if (isIgnoreDevPolicy) {
                    return false;
                }
                // Only the device slot is parsed from here on, so keys inside the work-profile
                // section cannot leak into these fields.
                policyData = policyDataOfDev;
            }
        }

        // 各ポリシーの初期化（各ポリシーで一致する項目が無ければ初期値）
        initPolicy();

        // 許可・禁止パラメータ
        if (isKeyExist(policyData, PARAM_CAMERA, ",")) {
            // Keys handled with an if and no else rely on the initPolicy call just above for their
            // default; keys with an else restate that same default.
            mAllowCamera = isKeyValueExist(policyData, PARAM_CAMERA, STATE_ALLOW, ",");
        }

        if (isKeyExist(policyData, PARAM_WIFI, ",")) {
            mAllowWifi = isKeyValueExist(policyData, PARAM_WIFI, STATE_ALLOW, ",");
        }

        if (isKeyExist(policyData, PARAM_BLUETOOTH, ",")) {
            mAllowBluetooth = isKeyValueExist(policyData, PARAM_BLUETOOTH, STATE_ALLOW, ",");
            // Scans line by line for the first line whose first comma field is exactly
            // "Bluetooth". Example: "Bluetooth,0,HFP,A2DP" splits into "Bluetooth", "0" and
            // "HFP,A2DP", so the profiles become HFP and A2DP.
            for (final String line : policyData.split("\n")) {
                final String[] data = line.split(",", 3);
                if (data[0].equals(PARAM_BLUETOOTH)) {
                    // With only two fields, such as "Bluetooth,1", the profiles stay
                    // BLUETOOTH_ALL.
                    if (data.length == 3) {
                        // Limit 0 drops trailing empty strings, so "HFP,A2DP," yields two
                        // profiles. An empty third field, as in "Bluetooth,0,", yields a single
                        // empty string rather than BLUETOOTH_ALL.
                        mBluetoothProfiles = data[2].split(",", 0);
                    }
                    // Only the first matching line counts; later Bluetooth lines are ignored.
                    break;
                }
            }
        }

        if (isKeyExist(policyData, PARAM_EX_STORAGE, ",")) {
            mAllowExStorage = isKeyValueExist(policyData, PARAM_EX_STORAGE, STATE_ALLOW, ",");
        }

        if (isKeyExist(policyData, PARAM_USB, ",")) {
            mAllowUsb = isKeyValueExist(policyData, PARAM_USB, STATE_ALLOW, ",");
        }

        if (isKeyExist(policyData, PARAM_TETHER, ",")) {
            mAllowTether = isKeyValueExist(policyData, PARAM_TETHER, STATE_ALLOW, ",");
        }

        if (isKeyExist(policyData, PARAM_USB_TETHER, ",")) {
            mAllowUsbTether = isKeyValueExist(policyData, PARAM_USB_TETHER, STATE_ALLOW, ",");
        } else {
            mAllowUsbTether = true;
        }

        if (isKeyExist(policyData, PARAM_SCREENSHOTS, ",")) {
            mAllowScreenshots = isKeyValueExist(policyData, PARAM_SCREENSHOTS, STATE_ALLOW, ",");
        } else {
            mAllowScreenshots = true;
        }

        if (isKeyExist(policyData, PARAM_MULTI_USER, ",")) {
            mAllowMultiUser = isKeyValueExist(policyData, PARAM_MULTI_USER, STATE_ALLOW, ",");
        } else {
            mAllowMultiUser = true;
        }

        // AUTO_TIME and the keys after it, apart from the smart-lock pairs and the two
        // private-profile keys at the end, use the lookup overloads without a separator argument.
        if (isKeyExist(policyData, PARAM_AUTO_TIME)) {
            // PARAM_AUTO_TIME 指定あり：値が 0 なら自動時刻設定を強制
            mAutoTimeRequired = isKeyValueExist(policyData, PARAM_AUTO_TIME, "0");
        } else {
            // PARAM_AUTO_TIME 指定なし・要素が存在しない：ユーザ設定優先
            mAutoTimeRequired = false;
        }

        if (isKeyExist(policyData, PARAM_SINGLE_APP_MODE)) {
            mSingleAppModePackage = getValue(policyData, PARAM_SINGLE_APP_MODE);
        } else {
            mSingleAppModePackage = "";
        }

        if (isKeyExist(policyData, PARAM_APP_MONITORING)) {
            // For APP_MONITORING, STATE_ALLOW turns monitoring on; any other value or no key
            // leaves it off.
            mAppMonitoring = isKeyValueExist(policyData, PARAM_APP_MONITORING, STATE_ALLOW);
        } else {
            mAppMonitoring = false;
        }

        if (isKeyExist(policyData, PARAM_NO_PLAY_STORE_ACCOUNT)) {
            // A value of STATE_ALLOW sets the no-Play-Store-account flag; absence or any other
            // value clears it.
            mNoPlayStoreAccount = isKeyValueExist(policyData, PARAM_NO_PLAY_STORE_ACCOUNT, STATE_ALLOW);
        } else {
            mNoPlayStoreAccount = false;
        }

        // The keyguard keys have no else branch and keep initPolicy's true when absent.
        if (isKeyExist(policyData, PARAM_KEYGUARD_SECURE_CAMERA)) {
            mAllowKeyguardSecureCamera = isKeyValueExist(policyData, PARAM_KEYGUARD_SECURE_CAMERA, STATE_ALLOW);
        }

        if (isKeyExist(policyData, PARAM_KEYGUARD_ALL_NOTIFICATIONS)) {
            mAllowKeyguardAllNotifications = isKeyValueExist(policyData,
                    PARAM_KEYGUARD_ALL_NOTIFICATIONS, STATE_ALLOW);
        }

        if (isKeyExist(policyData, PARAM_KEYGUARD_UNREDACTED_NOTIFICATIONS)) {
            mAllowKeyguardUnredactedNotifications = isKeyValueExist(policyData,
                    PARAM_KEYGUARD_UNREDACTED_NOTIFICATIONS, STATE_ALLOW);
        }

        if (isKeyExist(policyData, PARAM_KEYGUARD_FINGERPRINT_UNLOCK)) {
            mAllowKeyguardFingerprintUnlock = isKeyValueExist(policyData,
                    PARAM_KEYGUARD_FINGERPRINT_UNLOCK, STATE_ALLOW);
        }

        if (isKeyExist(policyData, PARAM_KEYGUARD_ALL_KEYGUARD_FEATURES)) {
            mAllowKeyguardAllKeyguardFeatures = isKeyValueExist(policyData,
                    PARAM_KEYGUARD_ALL_KEYGUARD_FEATURES, STATE_ALLOW);
        }

        if (isKeyExist(policyData, PARAM_KEYGUARD_PRIVATE_FINGERPRINT_UNLOCK)) {
            mAllowPrivateKeyguardFingerprintUnlock = isKeyValueExist(policyData,
                    PARAM_KEYGUARD_PRIVATE_FINGERPRINT_UNLOCK, STATE_ALLOW);
        }

        // Each smart-lock flag is resolved by isAllowSmartLock and defaults to true when neither
        // of its two keys appears.
        mAllowSmartLock = isAllowSmartLock(policyData, PARAM_SMART_LOCK, PARAM_SMART_LOCK_AFW);
        mAllowSmartLockBluetooth = isAllowSmartLock(policyData, PARAM_SMART_LOCK_BLUETOOTH,
                PARAM_SMART_LOCK_BLUETOOTH_AFW);
        mAllowSmartLockNfc = isAllowSmartLock(policyData, PARAM_SMART_LOCK_NFC, PARAM_SMART_LOCK_NFC_AFW);
        mAllowSmartLockPlace = isAllowSmartLock(policyData, PARAM_SMART_LOCK_PLACE,
                PARAM_SMART_LOCK_PLACE_AFW);
        mAllowSmartLockFace = isAllowSmartLock(policyData, PARAM_SMART_LOCK_FACE, PARAM_SMART_LOCK_FACE_AFW);
        mAllowSmartLockOnBody = isAllowSmartLock(policyData, PARAM_SMART_LOCK_ON_BODY,
                PARAM_SMART_LOCK_ON_BODY_AFW);
        mAllowSmartLockVoice = isAllowSmartLock(policyData, PARAM_SMART_LOCK_VOICE,
                PARAM_SMART_LOCK_VOICE_AFW);

        if (isKeyExist(policyData, PARAM_NO_POWER_SAVING_PERMISSION)) {
            mAllowPowerSavingPermission = isKeyValueExist(policyData,
                PARAM_NO_POWER_SAVING_PERMISSION,
                STATE_ALLOW);
        } else {
            mAllowPowerSavingPermission = false;
        }
        if (isKeyExist(policyData, PARAM_NO_EMERGENCY_POWER_SAVING_PERMISSION)) {
            mAllowEmergencyPowerSavingPermission = isKeyValueExist(policyData,
                PARAM_NO_EMERGENCY_POWER_SAVING_PERMISSION,
                STATE_ALLOW);
        } else {
            mAllowEmergencyPowerSavingPermission = false;
        }

        // Absent means protection stays on. Present, only the exact value "1" keeps it on, so "0"
        // or an empty value turns it off.
        if (isKeyExist(policyData, PARAM_FACTORY_RESET_PROTECTION)) {
            try {
                mFactoryResetProtection = STATE_ALLOW.equals(
                        getValue(policyData, PARAM_FACTORY_RESET_PROTECTION));
            } catch (NumberFormatException ignored) {
                mFactoryResetProtection = true;
            }
        } else {
            mFactoryResetProtection = true;
        }

        // Stored verbatim as read; absence clears any earlier ID to an empty string.
        if (isKeyExist(policyData, PARAM_FACTORY_RESET_PROTECTION_ID)) {
            mFactoryResetProtectionId =
                    getValue(policyData, PARAM_FACTORY_RESET_PROTECTION_ID);
        } else {
            mFactoryResetProtectionId = "";
        }

        if (isKeyExist(policyData, PARAM_SYSTEM_UPDATE)) {
            mSystemUpdateMode = getValue(policyData, PARAM_SYSTEM_UPDATE);
        } else {
            mSystemUpdateMode = "";
        }

        // Example: "120" gives 120, while "12:00" fails parseInt and gives -1. A negative number
        // such as "-5" passes through unchanged.
        if (isKeyExist(policyData, PARAM_UPDATE_START_TIME)) {
            try {
                mUpdateStartTime =
                        Integer.parseInt(getValue(policyData, PARAM_UPDATE_START_TIME));
            } catch (NumberFormatException ignored) {
                mUpdateStartTime = -1;
            }
        } else {
            mUpdateStartTime = -1;
        }

        if (isKeyExist(policyData, PARAM_UPDATE_END_TIME)) {
            try {
                mUpdateEndTime =
                        Integer.parseInt(getValue(policyData, PARAM_UPDATE_END_TIME));
            } catch (NumberFormatException ignored) {
                mUpdateEndTime = -1;
            }
        } else {
            mUpdateEndTime = -1;
        }
        // The two private-profile keys use the comma lookup and stay allowed when absent.
        if (isKeyExist(policyData, PARAM_PRIVATE_CAMERA, ",")) {
            mAllowPrivateCamera = isKeyValueExist(policyData,
                    PARAM_PRIVATE_CAMERA, STATE_ALLOW, ",");
        } else {
            mAllowPrivateCamera = true;
        }

        if (isKeyExist(policyData, PARAM_PRIVATE_SCREENSHOTS, ",")) {
            mAllowPrivateScreenshots = isKeyValueExist(policyData,PARAM_PRIVATE_SCREENSHOTS, STATE_ALLOW, ",");
        } else {
            mAllowPrivateScreenshots = true;
        }

        // 対応するSDKがあれば個別項目をセットする
        if (SppmApplication.isEsdkBelowThreshold()) {
            setPolicyForESDK(policyData);
        }
        if (MdmPolicies.isSupported()) {
            setPolicyForEAPI(policyData);
        }
        if (SppmApplication.isSharpModInstalled()) {
            setPolicyForSHSDK(policyData);
        }

        // Returns true once parsing reaches the end, even if no key matched and every field is at
        // its default.
        return true;
    }

    /**
     * カメラの起動許可状態を返します。
     *
     * @return true 許可
     */
    public boolean isAllowCamera() {
        return mAllowCamera;
    }

    /**
     * Wifiの接続許可状態を返します。
     *
     * @return true 許可
     */
    public boolean isAllowWifi() {
        return mAllowWifi;
    }

    /**
     * Bluetoothの使用許可状態を返します。
     *
     * @return true 許可
     */
    public boolean isAllowBluetooth() {
        return mAllowBluetooth;
    }

    /**
     * 外部ストレージ(SDカード)の使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowExStorage() {
        return mAllowExStorage;
    }

    /**
     * USBデバイス(外部ストレージを除く)の使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowUsb() {
        return mAllowUsb;
    }

    /**
     * Wifiテザリングの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowTether() {
        return mAllowTether;
    }

    /**
     * USBテザリングの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowUsbTether() {
        return mAllowUsbTether;
    }

    /**
     * スクリーンショットの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowScreenshots() {
        return mAllowScreenshots;
    }

    /**
     * マルチユーザーの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowMultiUser() {
        return mAllowMultiUser;
    }

    /**
     * USBメディアプレーヤーの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowUsbMediaPlayer() {
        return mAllowUsbMediaPlayer;
    }

    /**
     * USBマスストレージの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowUsbMassStorage() {
        return mAllowUsbMassStorage;
    }

    /**
     * USBホストストレージの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowUsbHostStorage() {
        return mAllowUsbHostStorage;
    }

    /**
     * USBデバッグの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowUsbDebugging() {
        return mAllowUsbDebugging;
    }

    /**
     * NFCの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowNfc() {
        return mAllowNfc;
    }

    /**
     * 壁紙の変更許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowWallPaperChange() {
        return mAllowWallPaperChange;
    }

    /**
     * マイクの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowMicroPhone() {
        return mAllowMicroPhone;
    }

    /**
     * ホームキー・ホームボタンの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowHomeKey() {
        return mAllowHomeKey;
    }

    /**
     * 拒否するハードウェアキーがあるかどうかを返します
     *
     * @return true 禁止キーあり
     */
    public boolean hasDenyHardwareKeys() {
        // Null and a zero-length array both count as no denied keys.
        return mDenyHardwareKeys != null && mDenyHardwareKeys.length > 0;
    }

    /**
     * 禁止するハードウェアキーを取得します
     */
    public HardwareKey[] getDenyHardwareKeys() {
        if (hasDenyHardwareKeys()) {
            // Returns the internal array itself, so a caller writing into it changes this policy
            // and any clone that shares the array.
            return mDenyHardwareKeys;
        }
        // 常に非NULLを返す
        return new HardwareKey[0];
    }

    /**
     * ボリューム操作の使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowVolumeButtons() {
        return mAllowVolumeButtons;
    }

    /**
     * ロケーションモックの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowMockLocation() {
        return mAllowMockLocation;
    }

    /**
     * 工場出荷状態へ戻す処理の使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowFactoryReset() {
        return mAllowFactoryReset;
    }

    /**
     * システムによる工場出荷状態へ戻す処理の使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowFactoryResetBySystem() {
        // Only level 2 forbids system-triggered reset, and level 1 still returns true; without
        // EAPI the level stays 0, so this is true.
        return (mFactoryResetLevel != 2);
    }

    /**
     * 電源OFFの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowPowerOff() {
        return mAllowPowerOff;
    }

    /**
     * ステータスバーの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowStatusBar() {
        return mAllowStatusBar;
    }

    /**
     * Google Analytics(クラッシュ時のエラー情報送信)の使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowGoogleCrashReport() {
        return mAllowGoogleCrashReport;
    }

    /**
     * Google OSバックアップ機能(端末の再設定時のOSデータの復元)の使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowGoogleBackup() {
        return mAllowGoogleBackup;
    }

    /**
     * OSアップグレード機能の使用許可状態を取得します
     *
     * @return OSアップグレード機能の使用許可状態
     */
    public boolean isAllowOTAOSUpgrade() {
        return mAllowOTAOSUpgrade;
    }

    /**
     * アプリケーションマネージャの使用許可状態を返します
     *
     * @return true 許可
     */
    public boolean isAllowTaskManager() {
        return mAllowTaskManager;
    }

    /**
     * Bluetoothプロファイルを取得します。
     *
     * @return Bluetoothプロファイル
     */
    public String[] getBluetoothProfiles() {
        // Returns the internal array, which may be the shared BLUETOOTH_ALL constant; writing into
        // it would change the default for every instance.
        return mBluetoothProfiles;
    }

    /**
     * Bluetoothプロファイルのすべてが選択されているか確認します。
     *
     * @return true すべて選択
     */
    public boolean isBluetoothProfilesAll() {
        // Compares by content: a list holding just "ALL" gives true, while one holding "ALL" and
        // "HFP", or just "all", gives false.
        return Arrays.equals(mBluetoothProfiles, BLUETOOTH_ALL);
    }

    /**
     * ゲストユーザー追加の使用許可状態を取得します
     *
     * @return ゲストユーザー追加の使用許可状態
     */
    public boolean isAllowAddGuestUser() {
        return mAllowAddGuestUser;
    }

    /**
     * 非常時バッテリーモードへの切り替え利用許可状態を取得します
     *
     * @return 非常時バッテリーモードへの切り替え操作の可否
     */
    public boolean isAllowEmergencyBatteryMode() {
        // False when EAPI is supported and the key is absent; otherwise true unless the EAPI key
        // denies it.
        return mAllowEmergencyBatteryMode;
    }

    /**
     * セッティングの使用許可状態を取得します
     *
     * @return true 許可
     */
    public boolean isAllowSettingsChange() {
        return mAllowSettingsChange;
    }

    /**
     * セーフモード起動の使用許可状態を取得します
     *
     * @return true 許可
     */
    public boolean isAllowSafeMode() {
        return mAllowSafeMode;
    }

    /**
     * PCソフトウェアによるOSアップグレード機能の使用許可状態を取得します
     *
     * @return true 許可
     */
    public boolean isAllowPCSoftwareOSUpgrade() {
        return mAllowPCSoftwareOSUpgrade;
    }

    /**
     * 自動起動機能の使用許可状態を取得します
     *
     * @return true 許可
     */
    public boolean isAllowAutoBoot() {
        return mAllowAutoBoot;
    }

    /**
     * トップ画面固定ロックの指定を取得します
     *
     * @return トップ画面固定ロックの指定
     */
    public String getLockTopScreen() {
        // An empty string means no lock is requested.
        return mLockTopScreen;
    }

    /**
     * 端末スリープ機能の使用許可状態を取得します
     *
     * @return true 許可
     */
    public boolean isAllowScreenSleep() {
        return mAllowScreenSleep;
    }

    /**
     * EAPIの端末システムUI禁止機能の値を取得します。
     *
     * @return EAPIの端末システムUI禁止値
     */
    public int getDenySystemUiForEAPI() {
        // 0 means no system UI element is denied; any other value is the flag value returned by
        // MdmPolicies.computeFlagValue.
        return mDenySystemUi_EAPI;
    }

    /**
     * 工場出荷状態へ戻す処理の制限レベルを取得します
     *
     * @return 工場出荷状態へ戻す処理の制限レベル  0:許可, 1:ユーザの起動禁止, 2:全て禁止
     */
    public int getFactoryResetLevel() {
        return mFactoryResetLevel;
    }

    /**
     * @return 自動時刻設定が必要かを返します
     */
    public boolean isAutoTimeRequired() {
        // True only when the AUTO_TIME value is "0"; false when the key is absent or has any other
        // value.
        return mAutoTimeRequired;
    }

    /**
     * SingleAppMode起動アプリを取得します
     *
     * @return SingleAppMode起動アプリ
     */
    public String getSingleAppModePackage() {
        return mSingleAppModePackage;
    }

    /**
     * アプリ監視の使用許可状態を取得します
     *
     * @return true 許可
     */
    public boolean isAppMonitoring() {
        return mAppMonitoring;
    }

    /**
     * @return Playストアアカウントの設定状態を返します。
     */
    public boolean isNoPlayStoreAccount() {
        return mNoPlayStoreAccount;
    }

    public boolean isAllowKeyguardSecureCamera() {
        return mAllowKeyguardSecureCamera;
    }

    public boolean isAllowKeyguardAllNotifications() {
        return mAllowKeyguardAllNotifications;
    }

    public boolean isAllowKeyguardUnredactedNotifications() {
        return mAllowKeyguardUnredactedNotifications;
    }

    public boolean isAllowKeyguardFingerprintUnlock() {
        return mAllowKeyguardFingerprintUnlock;
    }

    public boolean isAllowKeyguardAllKeyguardFeatures() {
        return mAllowKeyguardAllKeyguardFeatures;
    }

    public boolean isAllowPrivateKeyguardFingerprintUnlock() {
        return mAllowPrivateKeyguardFingerprintUnlock;
    }

    public boolean isAllowSmartLock() {
        return mAllowSmartLock;
    }

    public boolean isAllowSmartLockBluetooth() {
        return mAllowSmartLockBluetooth;
    }

    public boolean isAllowSmartLockNfc() {
        return mAllowSmartLockNfc;
    }

    public boolean isAllowSmartLockPlace() {
        return mAllowSmartLockPlace;
    }

    public boolean isAllowSmartLockFace() {
        return mAllowSmartLockFace;
    }

    public boolean isAllowSmartLockOnBody() {
        return mAllowSmartLockOnBody;
    }

    public boolean isAllowSmartLockVoice() {
        return mAllowSmartLockVoice;
    }

    public boolean isAllowPowerSavingPermission() {
        return mAllowPowerSavingPermission;
    }

    public boolean isAllowEmergencyPowerSavingPermission() {
        return mAllowEmergencyPowerSavingPermission;
    }

    /**
     * True unless FACTORY_RESET_PROTECTION is present with a value other than "1".
     */
    public boolean isAllowFactoryResetProtection() {
        return mFactoryResetProtection;
    }

    public String getFactoryResetProtectionId() {
        return mFactoryResetProtectionId;
    }

    public String getSystemUpdateMode() {
        return mSystemUpdateMode;
    }

    /**
     * -1 when the start time was absent or did not parse as an integer.
     */
    public int getUpdateStartTime() {
        return mUpdateStartTime;
    }

    /**
     * -1 when the end time was absent or did not parse as an integer.
     */
    public int getUpdateEndTime() {
        return mUpdateEndTime;
    }

    public boolean isAllowPrivateCamera() {
        return mAllowPrivateCamera;
    }

    public boolean isAllowPrivateScreenshots() {
        return mAllowPrivateScreenshots;
    }

    // ---------------------------------------------------------------
    // オーバーライドメソッド
    // ---------------------------------------------------------------

    /**
     * equals
     *
     * @param obj 比較対象のDevPolicyオブジェクトの参照
     * @return true:同値、false:非同値
     */
    @Override
    public boolean equals(final Object obj) {
        // Same reference means equal, with no field comparison needed.
        if (this == obj) return true;
        // The exact class check means an instance of a subclass never equals a DevPolicy, which
        // keeps equals symmetric.
        if (obj == null || DevPolicy.class != obj.getClass()) return false;
        final DevPolicy data = (DevPolicy) obj;
        // Compares every field. Arrays are compared element by element, and two null arrays count
        // as equal. mLockTopScreen and mSingleAppModePackage make equals false when this side is
        // null, even if the other side is also null. The other three strings are dereferenced
        // directly and must be non-null.
        return mAllowAddGuestUser == data.mAllowAddGuestUser &&
                mAllowBluetooth == data.mAllowBluetooth &&
                mAllowCamera == data.mAllowCamera &&
                mAllowEmergencyBatteryMode ==
                        data.mAllowEmergencyBatteryMode &&
                mAllowExStorage == data.mAllowExStorage &&
                mAllowFactoryReset == data.mAllowFactoryReset &&
                mAllowGoogleBackup == data.mAllowGoogleBackup &&
                mAllowGoogleCrashReport == data.mAllowGoogleCrashReport &&
                mAllowHomeKey == data.mAllowHomeKey &&
                mAllowMicroPhone == data.mAllowMicroPhone &&
                mAllowMockLocation == data.mAllowMockLocation &&
                mAllowNfc == data.mAllowNfc &&
                mAllowOTAOSUpgrade == data.mAllowOTAOSUpgrade &&
                mAllowPowerOff == data.mAllowPowerOff &&
                mAllowSafeMode == data.mAllowSafeMode &&
                mAllowScreenshots == data.mAllowScreenshots &&
                mAllowMultiUser == data.mAllowMultiUser &&
                mAllowSettingsChange == data.mAllowSettingsChange &&
                mAllowStatusBar == data.mAllowStatusBar &&
                mAllowTaskManager == data.mAllowTaskManager &&
                mAllowTether == data.mAllowTether &&
                mAllowUsb == data.mAllowUsb &&
                mAllowUsbDebugging == data.mAllowUsbDebugging &&
                mAllowUsbHostStorage == data.mAllowUsbHostStorage &&
                mAllowUsbMassStorage == data.mAllowUsbMassStorage &&
                mAllowUsbMediaPlayer == data.mAllowUsbMediaPlayer &&
                mAllowUsbTether == data.mAllowUsbTether &&
                mAllowWallPaperChange == data.mAllowWallPaperChange &&
                mAllowWifi == data.mAllowWifi &&
                Arrays.equals(mBluetoothProfiles, data.mBluetoothProfiles) &&
                Arrays.equals(mDenyHardwareKeys, data.mDenyHardwareKeys) &&
                mAllowPCSoftwareOSUpgrade == data.mAllowPCSoftwareOSUpgrade &&
                mAllowAutoBoot == data.mAllowAutoBoot &&
                mAllowScreenSleep == data.mAllowScreenSleep &&
                mFactoryResetLevel == data.mFactoryResetLevel &&
                mDenySystemUi_EAPI == data.mDenySystemUi_EAPI &&
                mAllowVolumeButtons == data.mAllowVolumeButtons &&
                mAutoTimeRequired == data.mAutoTimeRequired &&
                mLockTopScreen != null && mLockTopScreen.equals(data.mLockTopScreen) &&
                mSingleAppModePackage != null && mSingleAppModePackage.equals(data.mSingleAppModePackage) &&
                mAllowKeyguardSecureCamera == data.mAllowKeyguardSecureCamera &&
                mAllowKeyguardAllNotifications == data.mAllowKeyguardAllNotifications &&
                mAllowKeyguardUnredactedNotifications == data.mAllowKeyguardUnredactedNotifications &&
                mAllowKeyguardFingerprintUnlock == data.mAllowKeyguardFingerprintUnlock &&
                mAllowKeyguardAllKeyguardFeatures == data.mAllowKeyguardAllKeyguardFeatures &&
                mAllowPrivateKeyguardFingerprintUnlock == data.mAllowPrivateKeyguardFingerprintUnlock &&
                mAllowSmartLock == data.mAllowSmartLock &&
                mAllowSmartLockBluetooth == data.mAllowSmartLockBluetooth &&
                mAllowSmartLockNfc == data.mAllowSmartLockNfc &&
                mAllowSmartLockPlace == data.mAllowSmartLockPlace &&
                mAllowSmartLockFace == data.mAllowSmartLockFace &&
                mAllowSmartLockOnBody == data.mAllowSmartLockOnBody &&
                mAllowSmartLockVoice == data.mAllowSmartLockVoice &&
                mAppMonitoring == data.mAppMonitoring &&
                mNoPlayStoreAccount == data.mNoPlayStoreAccount &&
                mAllowPowerSavingPermission == data.mAllowPowerSavingPermission &&
                mAllowEmergencyPowerSavingPermission == data.mAllowEmergencyPowerSavingPermission &&
                mFactoryResetProtection == data.mFactoryResetProtection &&
                mFactoryResetProtectionId.equals(data.mFactoryResetProtectionId) &&
                mSystemUpdateMode.equals(data.mSystemUpdateMode) &&
                mUpdateStartTime == data.mUpdateStartTime &&
                mUpdateEndTime == data.mUpdateEndTime &&
                mAllowPrivateCamera == data.mAllowPrivateCamera &&
                mAllowPrivateScreenshots == data.mAllowPrivateScreenshots;
    }

    /**
     * ハッシュコードを返します。
     *
     * @return ハッシュコード
     */
    @Override
    public int hashCode() {
        int hash;
        // A 31-multiplier chain over the same fields that equals compares, so equal policies hash
        // equally. The int may overflow and wrap around. Booleans add 1 or 0: with Wi-Fi and
        // Bluetooth both allowed, the first two steps give 1 and then 31 × 1 + 1 = 32.
        hash = mAllowWifi ? 1 : 0;
        hash = 31 * hash + (mAllowBluetooth ? 1 : 0);
        hash = 31 * hash + (mAllowCamera ? 1 : 0);
        hash = 31 * hash + (mAllowExStorage ? 1 : 0);
        hash = 31 * hash + (mAllowUsb ? 1 : 0);
        hash = 31 * hash + (mAllowTether ? 1 : 0);
        hash = 31 * hash + (mAllowUsbTether ? 1 : 0);
        hash = 31 * hash + (mAllowScreenshots ? 1 : 0);
        hash = 31 * hash + (mAllowMultiUser ? 1 : 0);
        hash = 31 * hash + (mAllowUsbMediaPlayer ? 1 : 0);
        hash = 31 * hash + (mAllowUsbMassStorage ? 1 : 0);
        hash = 31 * hash + (mAllowUsbHostStorage ? 1 : 0);
        hash = 31 * hash + (mAllowUsbDebugging ? 1 : 0);
        hash = 31 * hash + (mAllowNfc ? 1 : 0);
        hash = 31 * hash + (mAllowWallPaperChange ? 1 : 0);
        hash = 31 * hash + (mAllowMicroPhone ? 1 : 0);
        hash = 31 * hash + (mAllowHomeKey ? 1 : 0);
        // Arrays.hashCode gives 0 for null, which matches Arrays.equals treating two nulls as
        // equal.
        hash = 31 * hash + Arrays.hashCode(mDenyHardwareKeys);
        hash = 31 * hash + (mAllowMockLocation ? 1 : 0);
        hash = 31 * hash + (mAllowFactoryReset ? 1 : 0);
        hash = 31 * hash + (mAllowPowerOff ? 1 : 0);
        hash = 31 * hash + (mAllowStatusBar ? 1 : 0);
        hash = 31 * hash + (mAllowGoogleCrashReport ? 1 : 0);
        hash = 31 * hash + (mAllowGoogleBackup ? 1 : 0);
        hash = 31 * hash + (mAllowOTAOSUpgrade ? 1 : 0);
        hash = 31 * hash + (mAllowTaskManager ? 1 : 0);
        hash = 31 * hash + Arrays.hashCode(mBluetoothProfiles);
        hash = 31 * hash + (mAllowAddGuestUser ? 1 : 0);
        hash = 31 * hash + (mAllowEmergencyBatteryMode ? 1 : 0);
        hash = 31 * hash + (mAllowSettingsChange ? 1 : 0);
        hash = 31 * hash + (mAllowSafeMode ? 1 : 0);
        hash = 31 * hash + (mAllowPCSoftwareOSUpgrade ? 1 : 0);
        hash = 31 * hash + (mAllowAutoBoot ? 1 : 0);
        // A null string contributes 0 here, though equals treats a null on this side as unequal.
        hash = 31 * hash + (mLockTopScreen != null ? mLockTopScreen.hashCode() : 0);
        hash = 31 * hash + (mAllowScreenSleep ? 1 : 0);
        hash = 31 * hash + mFactoryResetLevel;
        hash = 31 * hash + (mDenySystemUi_EAPI);
        hash = 31 * hash + (mAllowVolumeButtons ? 1 : 0);
        hash = 31 * hash + (mAutoTimeRequired ? 1 : 0);
        hash = 31 * hash + (mSingleAppModePackage != null ? mSingleAppModePackage.hashCode() : 0);
        hash = 31 * hash + (mAllowKeyguardSecureCamera ? 1 : 0);
        hash = 31 * hash + (mAllowKeyguardAllNotifications ? 1 : 0);
        hash = 31 * hash + (mAllowKeyguardUnredactedNotifications ? 1 : 0);
        hash = 31 * hash + (mAllowKeyguardFingerprintUnlock ? 1 : 0);
        hash = 31 * hash + (mAllowKeyguardAllKeyguardFeatures ? 1 : 0);
        hash = 31 * hash + (mAllowPrivateKeyguardFingerprintUnlock ? 1 : 0);
        hash = 31 * hash + (mAllowSmartLock ? 1 : 0);
        hash = 31 * hash + (mAllowSmartLockBluetooth ? 1 : 0);
        hash = 31 * hash + (mAllowSmartLockNfc ? 1 : 0);
        hash = 31 * hash + (mAllowSmartLockPlace ? 1 : 0);
        hash = 31 * hash + (mAllowSmartLockFace ? 1 : 0);
        hash = 31 * hash + (mAllowSmartLockOnBody ? 1 : 0);
        hash = 31 * hash + (mAllowSmartLockVoice ? 1 : 0);
        hash = 31 * hash + (mAppMonitoring ? 1 : 0);
        hash = 31 * hash + (mNoPlayStoreAccount ? 1 : 0);
        hash = 31 * hash + (mAllowPowerSavingPermission ? 1 : 0);
        hash = 31 * hash + (mAllowEmergencyPowerSavingPermission ? 1 : 0);
        hash = 31 * hash + (mFactoryResetProtection ? 1 : 0);
        // Both strings must be non-null; initPolicy sets each to an empty string before parsing.
        hash = 31 * hash + (mFactoryResetProtectionId.hashCode());
        hash = 31 * hash + (mSystemUpdateMode.hashCode());
        // These ints and booleans are hashed through their String form, which stays consistent
        // with equals because equal values give equal strings.
        hash = 31 * hash + (String.valueOf(mUpdateStartTime).hashCode());
        hash = 31 * hash + (String.valueOf(mUpdateEndTime).hashCode());
        hash = 31 * hash + (String.valueOf(mAllowPrivateCamera).hashCode());
        hash = 31 * hash + (String.valueOf(mAllowPrivateScreenshots).hashCode());
        return hash;
    }


    /**
     * clone(シャローコピー)
     *
     * @return オブジェクト
     */
    @Override
    public DevPolicy clone() {
        try {
            // The copy is shallow, so arrays and strings are shared with the original. setPolicy
            // assigns new references instead of writing into the arrays, so reparsing one copy
            // does not alter the other's arrays.
            return (DevPolicy) super.clone();
        } catch (CloneNotSupportedException e) {
            // ignore
            // ここには来ない
        }
        // Reached only if the superclass clone throws CloneNotSupportedException; the caller then
        // receives null.
        return null;
    }

}
