/*
 * Lists device administration policies, each with a name string. Entries that need a method check
 * also carry a PolicyType, the method names, and the SafeClass to check them against.
 * getPolicyValue resolves the name to an integer constant through DevicePolicyController and
 * caches it. isMethodSupported requires every listed method to pass the SafeClass check. Both skip
 * their work on Android P and later. Entries built with only a name have no feature and no
 * methods, so getPolicyFeature returns null for them and isMethodSupported returns true.
 */
package jp.co.quarorex.android.sppm.mod.xperia;

import android.os.Build;

import app.policy.PolicyType;

import java.util.Arrays;
import java.util.List;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;

/**
 * The set of device administration policies.
 */
public enum UsesPolicy {

    USES_POLICY_LIMIT_PASSWORD("USES_POLICY_LIMIT_PASSWORD"),
    USES_POLICY_WATCH_LOGIN("USES_POLICY_WATCH_LOGIN"),
    USES_POLICY_RESET_PASSWORD("USES_POLICY_RESET_PASSWORD"),
    USES_POLICY_FORCE_LOCK("USES_POLICY_FORCE_LOCK"),
    /**
     * Uses the four-argument constructor, so its method is checked against SECURE_STORAGE instead
     * of the default DEVICE_POLICIES.
     */
    USES_POLICY_WIPE_DATA("USES_POLICY_WIPE_DATA", PolicyType.WIPE_DATA,
            Arrays.asList("wipeExternalSdCard"), SafeClass.SECURE_STORAGE),
    USES_POLICY_SETS_GLOBAL_PROXY("USES_POLICY_SETS_GLOBAL_PROXY"),
    USES_POLICY_EXPIRE_PASSWORD("USES_POLICY_EXPIRE_PASSWORD"),
    USES_ENCRYPTED_STORAGE("USES_ENCRYPTED_STORAGE"),
    USES_POLICY_DISABLE_CAMERA("USES_POLICY_DISABLE_CAMERA"),
    USES_POLICY_DISABLE_KEYGUARD_FEATURES("USES_POLICY_DISABLE_KEYGUARD_FEATURES"),
    USES_ENCRYPTED_SDCARD("USES_ENCRYPTED_SDCARD", PolicyType.ENCRYPTED_SDCARD,
            Arrays.asList("getSdcardEncryptionStatus"), SafeClass.SECURE_STORAGE),
    USES_POLICY_DISABLE_SYSTEM_UI("USES_POLICY_DISABLE_SYSTEM_UI", PolicyType.DISABLE_SYSTEM_UI,
            Arrays.asList("setSystemUIDisabled")),
    USES_POLICY_CONFIGURE_SINGLE_SIGN_ON("USES_POLICY_CONFIGURE_SINGLE_SIGN_ON"),
    USES_POLICY_RESTRICT_CHANGE_HOME_APP("USES_POLICY_RESTRICT_CHANGE_HOME_APP"),
    USES_POLICY_DISABLE_MOUNTING_EXTERNAL_STORAGE("USES_POLICY_DISABLE_MOUNTING_EXTERNAL_STORAGE", PolicyType.MOUNTING_EXTERNAL_STORAGE,
            Arrays.asList("setMountingExternalStorageDisabled")),
    USES_POLICY_DISABLE_WIFI("USES_POLICY_DISABLE_WIFI"),
    USES_POLICY_BLUETOOTH_PERMISSIONS("USES_POLICY_BLUETOOTH_PERMISSIONS", PolicyType.BLUETOOTH_PERMISSIONS,
            Arrays.asList("setBluetoothPermission")),
    USES_POLICY_DISABLE_TETHERING("USES_POLICY_DISABLE_TETHERING"),
    USES_POLICY_DISABLE_LOCAL_DESKTOP_SYNC("USES_POLICY_DISABLE_LOCAL_DESKTOP_SYNC"),
    USES_POLICY_PASSWORD_RECOVERY("USES_POLICY_PASSWORD_RECOVERY"),
    USES_POLICY_DISABLE_APPLICATION("USES_POLICY_DISABLE_APPLICATION"),
    USES_POLICY_DISABLE_INFRARED("USES_POLICY_DISABLE_INFRARED"),
    USES_POLICY_DISABLE_DATA_ROAMING("USES_POLICY_DISABLE_DATA_ROAMING"),
    USES_POLICY_DISABLE_ROAMING_AUTO_SYNC("USES_POLICY_DISABLE_ROAMING_AUTO_SYNC"),
    USES_POLICY_DISABLE_USB_DEBUG("USES_POLICY_DISABLE_USB_DEBUG", PolicyType.DISABLE_USB_DEBUGGING,
            Arrays.asList("setUsbDebuggingDisabled")),
    USES_POLICY_DISABLE_NON_MARKET_APPS("USES_POLICY_DISABLE_NON_MARKET_APPS", PolicyType.DISABLE_NON_MARKET_APPS,
            Arrays.asList("setNonMarketAppsDisabled")),
    USES_POLICY_DISABLE_LOCATION("USES_POLICY_DISABLE_LOCATION"),
    USES_POLICY_DISABLE_SCREENSHOT("USES_POLICY_DISABLE_SCREENSHOT", PolicyType.DISABLE_SCREENSHOT,
            Arrays.asList("setScreenshotDisabled")),
    USES_POLICY_DISABLE_USB_MASS_STORAGE("USES_POLICY_DISABLE_USB_MASS_STORAGE", PolicyType.DISABLE_USB_MASS_STORAGE,
            Arrays.asList("setUsbMassStorageDisabled")),
    USES_POLICY_DISABLE_TEXT_MESSAGING("USES_POLICY_DISABLE_TEXT_MESSAGING"),
    USES_POLICY_LIMIT_ROAMING_DATA("USES_POLICY_LIMIT_ROAMING_DATA"),
    USES_POLICY_DISABLE_POP_IMAP_EMAIL("USES_POLICY_DISABLE_POP_IMAP_EMAIL"),
    USES_POLICY_DISABLE_CONSUMER_EMAIL("USES_POLICY_DISABLE_CONSUMER_EMAIL"),
    USES_POLICY_PACKET_FILTER("USES_POLICY_PACKET_FILTER"),
    USES_POLICY_DISABLE_DEACTIVATION("USES_POLICY_DISABLE_DEACTIVATION"),
    USES_POLICY_DISABLE_SAFE_MODE("USES_POLICY_DISABLE_SAFE_MODE", PolicyType.DISABLE_SAFE_MODE,
            Arrays.asList("setSafeModeDisabled")),
    /**
     * Its installPackage method is checked against CONFIGURATION instead of the default.
     */
    USES_POLICY_INSTALL_UNINSTALL_APPLICATION("USES_POLICY_INSTALL_UNINSTALL_APPLICATION", PolicyType.INSTALL_UNINSTALL_APP_WITH_CERT_PATH,
            Arrays.asList("installPackage"), SafeClass.CONFIGURATION),
    USES_POLICY_DISABLE_ADDING_GUEST_USER("USES_POLICY_DISABLE_ADDING_GUEST_USER", PolicyType.DISABLE_ADDING_GUEST_USER,
            Arrays.asList("setAddUserDisabled")),
    USES_POLICY_DISABLE_NFC("USES_POLICY_DISABLE_NFC"),
    USES_POLICY_DISABLE_MOBILE_DATA("USES_POLICY_DISABLE_MOBILE_DATA"),
    USES_POLICY_DISABLE_SETTINGS("USES_POLICY_DISABLE_SETTINGS", PolicyType.DISABLE_SETTINGS,
            Arrays.asList("setSettingsDisabled")),
    USES_POLICY_DISABLE_AUDIO_RECORDING("USES_POLICY_DISABLE_AUDIO_RECORDING"),
    USES_POLICY_DISABLE_VOICE_ROAMING("USES_POLICY_DISABLE_VOICE_ROAMING"),
    USES_POLICY_DISABLE_AUTO_SYNC_DATA("USES_POLICY_DISABLE_AUTO_SYNC_DATA"),
    USES_POLICY_DISABLE_REBOOT_AND_SHUTDOWN("USES_POLICY_DISABLE_REBOOT_AND_SHUTDOWN", PolicyType.DISABLE_REBOOT_SHUTDOWN,
            Arrays.asList("setRebootAndShutdownDisabled")),
    USES_POLICY_DISABLE_OSV_EXECUTION("USES_POLICY_DISABLE_OSV_EXECUTION", PolicyType.DISABLE_OSV,
            Arrays.asList("setLoaderModeOsvExecutionDisabled")),
    USES_POLICY_AUTO_BOOT_MODE("USES_POLICY_AUTO_BOOT_MODE", PolicyType.AUTO_BOOT_MODE,
            Arrays.asList("setAutoBootMode")),
    USES_POLICY_DISABLE_MOCK_LOCATION("USES_POLICY_DISABLE_MOCK_LOCATION"),
    USES_POLICY_DISABLE_CLIPBOARD("USES_POLICY_DISABLE_CLIPBOARD"),
    USES_POLICY_LOCK_WALLPAPER("USES_POLICY_LOCK_WALLPAPER"),
    USES_POLICY_FIX_APN("USES_POLICY_FIX_APN"),
    USES_POLICY_RESTRICT_OUTGOING_CALL("USES_POLICY_RESTRICT_OUTGOING_CALL"),
    USES_POLICY_REMOTE_CONTROL("USES_POLICY_REMOTE_CONTROL"),
    USES_POLICY_LOCATION_SETTING_FIXED_ON("USES_POLICY_LOCATION_SETTING_FIXED_ON"),
    USES_POLICY_LOCK_TOP_ACTIVITY("USES_POLICY_LOCK_TOP_ACTIVITY", PolicyType.LOCK_TOP_ACTIVITY,
            Arrays.asList("lockTopActivity")),
    USES_POLICY_DISABLE_SCREEN_SLEEP("USES_POLICY_DISABLE_SCREEN_SLEEP", PolicyType.DISABLE_SCREEN_SLEEP,
            Arrays.asList("setScreenSleepDisabled")),
    USES_POLICY_DISABLE_FACTORY_RESET("USES_POLICY_DISABLE_FACTORY_RESET", PolicyType.DISABLE_FACTORY_RESET,
            Arrays.asList("setFactoryResetDisabled")),
    USES_POLICY_DISABLE_VOLUME_BUTTONS("USES_POLICY_DISABLE_VOLUME_BUTTONS", PolicyType.DISABLE_VOLUME,
            Arrays.asList("setVolumeButtonsDisabled")),
    /**
     * The enum name differs from the policy name string. This entry and the next share the same
     * name and PolicyType, so getPolicyValue resolves the same constant for both. Only the method
     * lists differ.
     */
    USES_POLICY_BLACK_AND_WHITE_LIST_ADD("USES_POLICY_BLACK_AND_WHITE_LIST", PolicyType.BLACK_AND_WHITE_LIST,
            Arrays.asList("addApplicationsToList")),
    /**
     * Needs both methods. If removeApplicationsFromList is missing, this entry is unsupported even
     * when ADD is supported.
     */
    USES_POLICY_BLACK_AND_WHITE_LIST_ADD_REMOVE("USES_POLICY_BLACK_AND_WHITE_LIST", PolicyType.BLACK_AND_WHITE_LIST,
            Arrays.asList("addApplicationsToList", "removeApplicationsFromList"));

    /**
     * Passed to DevicePolicyController.getDeviceAdminInfoConstant to resolve the integer value.
     */
    private String mPolicyName;
    private PolicyType mFeature;
    /**
     * A raw list whose elements isMethodSupported casts to String, so every element must be a
     * String.
     */
    private List mMethodNames;
    /**
     * -1 means not yet resolved. If the lookup itself returns -1, it is repeated on every call.
     */
    private int mPolicyValue = -1;
    /**
     * Stays null for name-only entries, which makes isMethodSupported skip its checks.
     */
    private SafeClass mSafeClass;

    UsesPolicy(final String policyName) {
        mPolicyName = policyName;
    }

    /**
     * Defaults the method check to DEVICE_POLICIES.
     */
    UsesPolicy(final String policyName, final PolicyType feature, final List methodNames) {
        mPolicyName = policyName;
        mFeature = feature;
        mMethodNames = methodNames;
        mSafeClass = SafeClass.DEVICE_POLICIES;
    }

    UsesPolicy(final String policyName, final PolicyType feature, final List methodNames, SafeClass safeClass) {
        mPolicyName = policyName;
        mFeature = feature;
        mMethodNames = methodNames;
        mSafeClass = safeClass;
    }

    /**
     * get Policy Feature
     *
     * @return {@link PolicyType}
     */
    public PolicyType getPolicyFeature() {
        // Name-only entries have no feature, so callers must handle null.
        if (mFeature == null) {
            return null;
        }
        try {
            return PolicyType.valueOf(mFeature.name());
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * get this class policy name.
     * If you want to get constant of Policy, use {@link #getPolicyValue()} instead of this.
     *
     * @return policy name
     */
    public String getPolicyName() {
        return mPolicyName;
    }

    /**
     * get constant value of policy. <br/>
     * If you just want to get policy name, use {@link #getPolicyName()} instead of this.
     *
     * @return constant value of policy, -1 on Android P(28) or later
     */
    public int getPolicyValue() {
        // Returns before the cache is read or written, so on P and later the constant is never
        // looked up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // policy value is not looked up on Android P or later
            return -1;
        }
        if (mPolicyValue == -1) {
            // Enum constants are shared, so once resolved, the cached value is seen by every
            // caller in the process.
            mPolicyValue = DevicePolicyController.getDeviceAdminInfoConstant(mPolicyName);
        }
        return mPolicyValue;
    }

    /**
     * すべてのコンポーネントメソッドがサポートされかどうかを判定します.
     *
     * @return true: サポートされたメソッドになります (すべてのコンポーネントが一致した場合)
     */
    public boolean isMethodSupported() {
        // On P and later every entry reports support, whatever its method list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // methods are not checked on Android P or later
            return true;
        }
        // if there is no method check needed, return true.
        if (mMethodNames == null || mMethodNames.isEmpty() || mSafeClass == null) {
            // Covers the name-only entries and any entry with an empty method list.
            return true;
        }

        // Stops at the first unsupported method, so methods after it are not checked.
        for (Object methodName : mMethodNames) {
            if (!mSafeClass.isSupported((String) methodName)) {
                return false;
            }
        }
        return true;
    }

}
