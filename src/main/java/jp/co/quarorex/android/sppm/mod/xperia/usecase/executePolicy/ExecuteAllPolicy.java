/*
 * Pushes the whole stored device policy to the device in one pass. It builds an
 * XperiaPolicyController, gets the admin component from DeviceReceiver and reads DevPolicy, then
 * makes one controller call per setting. Most calls pass the negation of an allow flag, so an
 * allowed feature is set as not disabled. Screenshot exemptions come from the system policy
 * instead. The installer restriction is applied only when the install/uninstall policy is
 * permitted.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase.executePolicy;

import android.content.ComponentName;
import android.content.Context;

import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.android.sppm.mod.xperia.UsesPolicy;
import jp.co.quarorex.android.sppm.mod.xperia.XperiaPolicyController;
import jp.co.quarorex.android.sppm.mod.xperia.usecase.ExecutePolicy;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.device_control.DevPolicy;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;

public class ExecuteAllPolicy implements ExecutePolicy {
    @Override
    public void execute(Context context) {
        XperiaPolicyController controller = new XperiaPolicyController(context);
        DeviceReceiver deviceReceiver = new DeviceReceiver();
        // The admin component passed as the first argument to every controller call that takes one
        // below.
        ComponentName who = deviceReceiver.getWho(context);
        DevPolicy devPolicy = PolicyUtils2.getDevPolicy(context);

        controller.setMountingExternalStorageDisabled(who, !devPolicy.isAllowExStorage());
        controller.setUsbMassStorageDisabled(who, !devPolicy.isAllowUsbMassStorage());
        controller.setUsbDebuggingDisabled(who, !devPolicy.isAllowUsbDebugging());
        controller.setAddUserDisabled(who, !devPolicy.isAllowAddGuestUser());
        controller.setDefaultAppsListed(who, !devPolicy.isAllowOTAOSUpgrade());
        controller.setEmergencyModeListed(who, !devPolicy.isAllowEmergencyBatteryMode());
        controller.applyAllPolicies(context);
        controller.applyBluetoothPolicy(who, devPolicy);
        controller.setSettingsDisabled(who, !devPolicy.isAllowSettingsChange());
        controller.setSafeModeDisabled(context, who, !devPolicy.isAllowSafeMode());
        controller.setRebootAndShutdownDisabled(who, !devPolicy.isAllowPowerOff());
        controller.setLoaderModeOsvExecutionDisabled(who, !devPolicy.isAllowPCSoftwareOSUpgrade());
        // Auto-boot mode is cleared on every run with no policy flag; this same call is all that
        // ExecuteAutoBootOffPolicy does.
        controller.clearAutoBootMode(who);
        // This call and the factory-reset and system-UI calls below pass policy values directly
        // instead of negating an allow flag.
        controller.lockTopActivity(who, devPolicy.getLockTopScreen());
        controller.setScreenSleepDisabled(who, !devPolicy.isAllowScreenSleep());
        controller.setFactoryResetDisabled(who, devPolicy.getFactoryResetLevel());
        controller.setScreenshotDisabled(who, !devPolicy.isAllowScreenshots());
        controller.setSystemUIDisabled(who, devPolicy.getDenySystemUiForEAPI());
        controller.setVolumeDisabled(who, !devPolicy.isAllowVolumeButtons());

        // Exempt apps are driven by the system policy's small-app restriction rather than by
        // DevPolicy.
        controller.setScreenshotExemptApps(context, who, PolicyUtils2.getSystemPolicyOrDefault(context).isRestrictSmallApps());

        if (MdmPolicies.isPolicyAllowed(UsesPolicy.USES_POLICY_INSTALL_UNINSTALL_APPLICATION)) {
            PolicyRepository policyRepository = new PolicyRepository(context);
            RestrictAppPolicy installerPolicy = policyRepository.loadPolicy(1L);
            // A missing policy counts as no restriction, so non-market apps are not disabled.
            boolean hasPolicy = installerPolicy != null && installerPolicy.isRestrictInstaller();
            controller.setNonMarketAppsDisabled(who, hasPolicy);// インストーラーの制限
        }
    }
}
