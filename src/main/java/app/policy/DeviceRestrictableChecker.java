package app.policy;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * Tells whether the device's enterprise API can restrict a policy feature. The API classes come
 * with the device (com.sonymobile.enterprise.*) and are looked up by reflection, so a device
 * without them supports no feature. The switch uses the case numbers of PolicyTypeSwitchMap.
 */
public class DeviceRestrictableChecker {

    private static final String SERVICE_PACKAGE = "com.sonymobile.enterprise.service";
    private static final String DEVICE_POLICIES = "com.sonymobile.enterprise.DevicePolicies";
    private static final String SECURE_STORAGE = "com.sonymobile.enterprise.SecureStorage";
    private static final String CONFIGURATION = "com.sonymobile.enterprise.Configuration";

    /**
     * @return true when the enterprise service is installed and its API has the methods that
     *         enforce the feature
     */
    public static boolean isFeatureSupported(Context context, PolicyType feature) {
        if (context == null || feature == null || !isServiceInstalled(context)) {
            return false;
        }
        switch (PolicyTypeSwitchMap.policyTypeSwitch[feature.ordinal()]) {
            case 5:  // INSTALL_UNINSTALL_APP_WITH_CERT_PATH
                return hasMethods(CONFIGURATION, "installPackage");
            case 7:  // MOUNTING_EXTERNAL_STORAGE
                return hasMethods(DEVICE_POLICIES, "setMountingExternalStorageDisabled");
            case 9:  // BLUETOOTH_PERMISSIONS
                return hasMethods(DEVICE_POLICIES, "setBluetoothPermission");
            case 14: // BLACK_AND_WHITE_LIST
                return hasMethods(DEVICE_POLICIES, "addApplicationsToList", "removeApplicationsFromList");
            case 17: // DISABLE_NON_MARKET_APPS
                return hasMethods(DEVICE_POLICIES, "setNonMarketAppsDisabled");
            case 19: // DISABLE_USB_DEBUGGING
                return hasMethods(DEVICE_POLICIES, "setUsbDebuggingDisabled");
            case 21: // DISABLE_SCREENSHOT
                return hasMethods(DEVICE_POLICIES, "setScreenshotDisabled");
            case 22: // DISABLE_USB_MASS_STORAGE
                return hasMethods(DEVICE_POLICIES, "setUsbMassStorageDisabled");
            case 28: // DISABLE_ADDING_GUEST_USER
                return hasMethods(DEVICE_POLICIES, "setAddUserDisabled");
            case 29: // DISABLE_SAFE_MODE
                return hasMethods(DEVICE_POLICIES, "setSafeModeDisabled");
            case 31: // DISABLE_SETTINGS
                return hasMethods(DEVICE_POLICIES, "setSettingsDisabled");
            case 37: // ENCRYPTED_SDCARD
                return hasMethods(SECURE_STORAGE, "getSdcardEncryptionStatus", "setSdcardEncryption");
            case 38: // WIPE_DATA
                return hasMethods(SECURE_STORAGE, "wipeExternalSdCard");
            case 39: // DISABLE_FACTORY_RESET
                return hasMethods(DEVICE_POLICIES, "setFactoryResetDisabled");
            case 40: // DISABLE_REBOOT_SHUTDOWN
                return hasMethods(DEVICE_POLICIES, "setRebootAndShutdownDisabled");
            case 41: // DISABLE_OSV
                return hasMethods(DEVICE_POLICIES, "setLoaderModeOsvExecutionDisabled");
            case 42: // AUTO_BOOT_MODE
                return hasMethods(DEVICE_POLICIES, "setAutoBootMode");
            case 46: // DISABLE_SCREEN_SLEEP
                return hasMethods(DEVICE_POLICIES, "setScreenSleepDisabled");
            case 47: // LOCK_TOP_ACTIVITY
                return hasMethods(DEVICE_POLICIES, "lockTopActivity");
            case 48: // DISABLE_SYSTEM_UI
                return hasMethods(DEVICE_POLICIES, "setSystemUIDisabled");
            case 51: // DISABLE_VOLUME
                return hasMethods(DEVICE_POLICIES, "setVolumeButtonsDisabled");
            default:
                // The device API has no method for this feature.
                return false;
        }
    }

    private static boolean isServiceInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean hasMethods(String className, String... methodNames) {
        try {
            Method[] methods = Class.forName(className).getMethods();
            for (String methodName : methodNames) {
                boolean found = false;
                for (Method method : methods) {
                    if (method.getName().equals(methodName)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        } catch (Throwable t) {
            // The class is not on this device.
            return false;
        }
    }
}
