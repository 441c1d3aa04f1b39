/*
 * Reports whether the app manages the whole device or a work profile, adding nothing when it is
 * neither owner.
 */
package jp.co.quarorex.sppm.diagnostics.collectors;

import android.content.Context;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.diagnostics.QueryBuilder;

public class ManagementModeCollector implements InfoCollector {

    @Override
    public void collect(Context context, QueryBuilder builder) {
        DevicePolicyController devicePolicyController = new DevicePolicyController(context);
        if (devicePolicyController.isDeviceOrProfileOwner()) {
            // Device owner is checked first; any other owner case is labelled as a work profile.
            String managementType = devicePolicyController.isDeviceOwner() ? "Work Managed Device" : "Work Profile";
            builder.add("managementType", managementType);
        }
    }

}
