/*
 * Applies enterprise policies in the background. startWithMode puts two flags into the intent:
 * whether only auto boot should be turned off, and whether the app is device or profile owner at
 * start time. onHandleIntent waits 3 seconds, turns those flags into an ExecutePolicyType, and
 * runs the matching ExecutePolicy. Flags are only put when true, and missing extras read as false.
 * Auto-boot-only takes priority over enterprise mode.
 */
package jp.co.quarorex.android.sppm.mod.xperia;

import android.content.Context;
import android.content.Intent;

import app.util.PolicyUtils2;

import java.util.concurrent.TimeUnit;

import jp.co.quarorex.android.sppm.mod.xperia.usecase.ExecutePolicy;
import jp.co.quarorex.android.sppm.mod.xperia.usecase.executePolicy.ExecutePolicyFactory;
import jp.co.quarorex.android.sppm.mod.xperia.usecase.executePolicy.ExecutePolicyType;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm_setup.BaseIntentService;

public class EApiApplierService extends BaseIntentService {

    public EApiApplierService(){
        super(EApiApplierService.class.getSimpleName());
    }

    /**
     * Passes false, so the full policy set runs unless the app is device or profile owner.
     */
    public static void start(Context context) {
        startWithMode(context, false);
    }

    /**
     * start {@link EApiApplierService} class for enterprise policy set.
     *
     * @param context
     * @param isOnlyOsvAutoBoot {@code true} : task is to turn auto boot off only
     */
    public static void startWithMode(Context context, boolean isOnlyOsvAutoBoot) {
        Intent intent = new Intent(context, EApiApplierService.class);
        if (isOnlyOsvAutoBoot) {
            intent.putExtra("onlyAutoBootOff", isOnlyOsvAutoBoot);
        }

        // Owner status is sampled when the request is made; a change before the intent is handled
        // is not seen.
        boolean isEnterpriseMode = new DevicePolicyController(context).isDeviceOrProfileOwner();
        if (isEnterpriseMode) {
            intent.putExtra("androidEnterpriseMode", isEnterpriseMode);
        }

        if (!PolicyUtils2.shouldRestartForeground(context)) {
            PolicyUtils2.startForegroundByMode(context);
        }
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // When MdmPolicies reports no support, the intent is consumed and nothing is applied.
        if (MdmPolicies.isSupported()) {
            try {
                // Blocks the worker thread for 3 seconds before applying; an interrupt only
                // shortens the wait, and execution still follows.
                TimeUnit.SECONDS.sleep(3);
            } catch (InterruptedException e) {
                // ignored: the policy is applied anyway
            }
            ExecutePolicy useCase = buildExecutePolicy(intent);
            useCase.execute(this);
        }
    }

    private ExecutePolicy buildExecutePolicy(Intent intent) {

        //set Policy
        ExecutePolicyType policyType = ExecutePolicyType.ALL;

        // Trace: both flags true gives AUTO_BOOT_OFF, only the enterprise flag gives NOT, and
        // neither gives ALL.
        if (intent.getBooleanExtra("onlyAutoBootOff", false)) {
            policyType = ExecutePolicyType.AUTO_BOOT_OFF;
        }
        else if (intent.getBooleanExtra("androidEnterpriseMode", false)) {
            policyType = ExecutePolicyType.NOT;
        }
        return ExecutePolicyFactory.create(policyType);
    }
}
