/*
 * Decides which device-management policies this app may use and supplies helpers for the
 * enterprise API: package lists, the signer certificate path for silent installs, and flag values.
 * Every policy check starts from getPolicySupport, which asks the feature checker using the
 * application context. On SDK 28 and later that feature answer alone decides. Older releases fall
 * back to whether the policy's method exists and, in some checks, whether the controller has
 * granted the policy value. The can* methods combine these checks with the controller's owner
 * state.
 */
package jp.co.quarorex.android.sppm.mod.xperia;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertPath;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.policy.DeviceRestrictableChecker;
import app.policy.PolicyType;
import app.util.PackageManagerWrapper;
import app.util.SafeDatabaseUtils;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.HardwareKey;
import jp.co.quarorex.sppm_setup.SppmApplication;

@SuppressWarnings("deprecation")
public class MdmPolicies {

    /**
     * Computed once at class load. It is true only when both the device and the secure-storage
     * method-name lists are non-empty.
     */
    public static final boolean SUPPORTED = !XperiaPolicyController.deviceMethodNames.isEmpty() && !SecureStorageController.secureStorageMethodNames.isEmpty();

    public static final List UPDATE_PACKAGES = Arrays.asList("com.nttdocomo.android.osv", "com.nttdocomo.android.fota", "com.sonyericsson.updatecenter", "com.redbend.dmClient");
    /**
     * Built from UPDATE_PACKAGES during static initialization, which runs in declaration order. It
     * must stay below that list, or it would read null and fail.
     */
    public static final String[] UPDATE_PACKAGE_ARRAY = (String[])UPDATE_PACKAGES.toArray(new String[UPDATE_PACKAGES.size()]);
    public static final ComponentName RECEIVER_COMPONENT = new ComponentName("com.sonymobile.enterprise.service", "com.sonymobile.enterprise.service.Receiver");
    public static final List CONTACT_PACKAGES = Arrays.asList("com.android.contacts", "com.android.dialer", "com.sonymobile.android.dialer", "com.android.settings", "com.nttdocomo.android.docomo_market", "com.nttdocomo.android.store", "com.google.android.gms", "com.touchtype.swiftkey");

    /**
     * A policy with no feature maps to FEATURE_NULL, so callers can tell "nothing to check" apart
     * from "feature unsupported".
     */
    private static SupportState getPolicySupport(UsesPolicy targetPolicy){
    	PolicyType targetFeature = targetPolicy.getPolicyFeature();
        if(null == targetFeature)
            return SupportState.FEATURE_NULL;
        else {
            return DeviceRestrictableChecker.isFeatureSupported(SppmApplication.getAppContext(), targetFeature) ?
                    SupportState.SUPPORT : SupportState.NOT_SUPPORT;
        }
    }

    private static boolean isPolicySupported(UsesPolicy targetPolicy){
        SupportState supportState = getPolicySupport(targetPolicy);
        return SupportState.SUPPORT.equals(supportState);
    }

    /**
     * On SDK 28 and later, a policy is blocked only when its feature exists and is reported
     * unsupported. Below 28, a supported feature or a missing policy method means not blocked;
     * otherwise the policy is blocked when the controller has not granted its value. Example:
     * below 28, with the feature unsupported, the method present and the value not granted, the
     * result is true.
     */
    private static boolean isPolicyBlocked(final DevicePolicyController deviceControl, final UsesPolicy targetPolicy){
        if(Build.VERSION.SDK_INT >= 28) {
            final SupportState supportState = getPolicySupport(targetPolicy);
            if(SupportState.FEATURE_NULL.equals(supportState)) {
                return false;
            }
            return SupportState.NOT_SUPPORT.equals(supportState);
        }
        else{
            if(isPolicySupported(targetPolicy))
                return false;
            if (!targetPolicy.isMethodSupported())
                return false;
            else
                return !deviceControl.hasGrantedPolicy(targetPolicy.getPolicyValue());
        }
    }

    public static boolean isSupported() {
        return SUPPORTED;
    }

    /**
     * Below SDK 28, a policy whose feature is unsupported is still allowed when its method exists.
     * From 28 on, only the feature answer counts.
     */
    public static boolean isPolicyAllowed(final UsesPolicy targetPolicy){
        final boolean targetPolicySupport = isPolicySupported(targetPolicy);
        if(targetPolicySupport || Build.VERSION.SDK_INT >= 28)
            return targetPolicySupport;
        else
            return targetPolicy.isMethodSupported();
    }

    /**
     * Like isPolicyAllowed, except that below SDK 28 the fallback also needs the granted value.
     * Example: method present but value not granted gives false.
     */
    public static boolean isPolicyAllowedWithValue(final DevicePolicyController deviceControl, final UsesPolicy targetPolicy){
        final boolean targetPolicySupport = isPolicySupported(targetPolicy);
        if(targetPolicySupport || Build.VERSION.SDK_INT >= 28)
            return targetPolicySupport;
        else {
            if(!targetPolicy.isMethodSupported())
                return false;
            else
                return (deviceControl.hasGrantedPolicy(targetPolicy.getPolicyValue()));
        }
    }

    /**
     * Being device or profile owner rules out every policy at once. Otherwise the method returns
     * false at the first blocked policy and true only when none is blocked.
     */
    public static boolean canUseAllPolicies(DevicePolicyController deviceControl) {
        if (deviceControl.isDeviceOrProfileOwner()) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_ENCRYPTED_SDCARD)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_BLUETOOTH_PERMISSIONS)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_APPLICATION)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_MOUNTING_EXTERNAL_STORAGE)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_USB_MASS_STORAGE)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_USB_DEBUG)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_ADDING_GUEST_USER)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_INSTALL_UNINSTALL_APPLICATION)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_NON_MARKET_APPS)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_SETTINGS)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_SAFE_MODE)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_REBOOT_AND_SHUTDOWN)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_OSV_EXECUTION)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_AUTO_BOOT_MODE)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_LOCK_TOP_ACTIVITY)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_SCREEN_SLEEP)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_FACTORY_RESET)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_SCREENSHOT)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_SYSTEM_UI)) {
            return false;
        }
        if (isPolicyBlocked(deviceControl, UsesPolicy.USES_POLICY_DISABLE_VOLUME_BUTTONS)) {
            return false;
        }
        return true;
    }

    /**
     * True only when the policy passes isPolicyAllowed and the app is neither device nor profile
     * owner. The install and encrypted-SD methods below use the same rule; the install one uses
     * isPolicyAllowedWithValue.
     */
    public static boolean canDisableSettings(final DevicePolicyController deviceControl) {
        if(!isPolicyAllowed(UsesPolicy.USES_POLICY_DISABLE_SETTINGS) || deviceControl.isDeviceOrProfileOwner()) {
            return false;
        }
        return true;
    }

    public static boolean canInstallUninstallApps(final DevicePolicyController deviceControl) {
        if(!isPolicyAllowedWithValue(deviceControl, UsesPolicy.USES_POLICY_INSTALL_UNINSTALL_APPLICATION) || deviceControl.isDeviceOrProfileOwner()) {
            return false;
        }
        return true;
    }

    public static boolean canUseEncryptedSdcard(final DevicePolicyController deviceControl) {
        if(!isPolicyAllowed(UsesPolicy.USES_ENCRYPTED_SDCARD) || deviceControl.isDeviceOrProfileOwner()) {
            return false;
        }
        return true;
    }

    /**
     * Once the policy is allowed, owner state blocks wiping only for a profile owner that is not
     * device owner. A device owner gets true, and so does an app that is neither owner.
     */
    public static boolean canWipeData(final DevicePolicyController deviceControl) {
        if(!isPolicyAllowed(UsesPolicy.USES_POLICY_WIPE_DATA))
            return false;
        if (deviceControl.isDeviceOwner() || !deviceControl.isDeviceOrProfileOwner())
            return true;
        return false;
    }

    /**
     * XOR yields a change only when request and applied state differ. A request without applied
     * state gives REQUEST, applied state without a request gives REMOVE_REQUEST, and equal inputs
     * give NONE.
     */
    public static InstallRequest getInstallRequest(boolean gotRequest, boolean isApplied) {
        if (gotRequest ^ isApplied) {
            return isApplied? InstallRequest.REMOVE_REQUEST : InstallRequest.REQUEST;
        }
        return InstallRequest.NONE;
    }

    /**
     * Builds a one-certificate path from a bundled asset. A missing asset or an unreadable
     * certificate throws to the caller, and the stream is passed to closeStream in finally on both
     * paths.
     */
    public static CertPath loadSignerCertPath(Context context) throws IOException, CertificateException {
        InputStream in = null;
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            in = context.getAssets().open("mdm_silent_install_quarorex.cer");
            X509Certificate signerCert = (X509Certificate)certFactory.generateCertificate(in);
            List certList = new ArrayList();
            certList.add(signerCert);
            CertPath certPath = certFactory.generateCertPath(certList);
            return certPath;
        } finally {
            SafeDatabaseUtils.closeStream(in);
        }
    }

    /**
     * Collects packages that have no launch intent and whose shared libraries include the
     * small-app jar, skipping the launcher package itself. A package is added once per matching
     * library path, so duplicates are possible.
     */
    static List findSharedSmallAppPackages(PackageManagerWrapper packageManager) {
        List packageNames = new ArrayList();
        for (PackageInfo pi : (List<PackageInfo>) packageManager.getInstalledPackages(1536)) {
            String[] sharedLibraryFiles = pi.applicationInfo.sharedLibraryFiles;
            if (sharedLibraryFiles != null && !pi.packageName.equals("com.sony.smallapp.launcher")
                    && packageManager.getLaunchIntent(pi.packageName) == null) {
                for (String libPath : sharedLibraryFiles) {
                    if (libPath.contains("com.sony.smallapp.jar")) {
                        packageNames.add(pi.packageName);
                    }
                }
            }
        }
        return packageNames;
    }

    /**
     * Removes only the first clipper entry, from the caller's own list, before copying the rest
     * into an array. A list without that entry is copied unchanged.
     */
    public static String[] toClipperFilteredArray(List packageList) {
        int clipperPackageIndex = packageList.indexOf("com.sonymobile.smallapps.clipper");
        if (clipperPackageIndex != -1) {
            packageList.remove(clipperPackageIndex);
        }
        return (String[]) packageList.toArray(new String[packageList.size()]);
    }

    /**
     * Sums one value per option: Back adds 2, AppHistory 8, logging 1 and terminal info 4, while
     * other keys add nothing. Example: Back and AppHistory with logging give 2 + 8 + 1 = 11. Each
     * occurrence counts, so Back listed twice adds 4.
     */
    public static int computeFlagValue(HardwareKey[] blockedKeys, boolean enableLog, boolean enableTerminalInfo) {
        int value = 0;
        if (blockedKeys != null) {
            for (HardwareKey key : blockedKeys) {
                switch (key) {
                    case Back:
                        value += 2;
                        break;
                    case AppHistory:
                        value += 8;
                        break;
                    default:
                        break;
                }
            }
        }
        if (enableLog) {
            value++;
        }
        if (enableTerminalInfo) {
            value += 4;
        }
        return value;
    }

    /**
     * Returns false as soon as VolumeUp or VolumeDown appears. A null or empty array, or one
     * holding only other keys, gives true.
     */
    public static boolean hasNoVolumeKeys(HardwareKey[] blockedKeys) {
        if (blockedKeys != null) {
        	for ( HardwareKey key : blockedKeys ) {
        		switch ( key ) {
	                case VolumeUp:
	                case VolumeDown :
	                	return false;
        		}
        	}
        }
        return true;
    }

}
