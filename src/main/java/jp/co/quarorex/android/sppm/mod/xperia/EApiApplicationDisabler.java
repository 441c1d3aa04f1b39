/*
 * Disables one app package in the background. requestDisable puts the package name into an intent
 * extra and starts this intent service. onHandleIntent reads the name back, checks that the
 * black-and-white-list add policy is allowed, loads the restrict-app policy with id 1, and passes
 * both to a restrict action. selectUseCase chooses that action each time: RestrictMode.NOT when
 * the app is device or profile owner, otherwise SPECIFY.
 */
package jp.co.quarorex.android.sppm.mod.xperia;

import android.content.Context;
import android.content.Intent;

import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.xperia.usecase.RestrictAppAction;
import jp.co.quarorex.android.sppm.mod.xperia.usecase.restrictApp.RestrictActionFactory;
import jp.co.quarorex.android.sppm.mod.xperia.usecase.restrictApp.RestrictMode;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm_setup.BaseIntentService;

public class EApiApplicationDisabler extends BaseIntentService {

    /**
     * A new DevicePolicyController is built on every call, so the mode reflects owner status when
     * the intent is handled, not when it was queued.
     */
    private RestrictAppAction selectUseCase(Context context) {

        RestrictMode restrictMode = RestrictMode.SPECIFY;

        DevicePolicyController controller = new DevicePolicyController(context);
        if (controller.isDeviceOrProfileOwner()) {
            restrictMode = RestrictMode.NOT;
        }

        return RestrictActionFactory.create(restrictMode);
    }

    public EApiApplicationDisabler(){
        super("EApiApplicationDisabler");
    }

    public static void requestDisable(final Context context, final String packageName) {
        // The foreground service is started first when it is not running (API 26+).
        if (!PolicyUtils2.shouldRestartForeground(context)) {
            PolicyUtils2.startForegroundByMode(context);
        }

        // The extra key set here must match the key that onHandleIntent checks and reads, or the
        // request is silently ignored.
        final Intent disableAppsIntent = new Intent(context, EApiApplicationDisabler.class);
        disableAppsIntent.putExtra("jp.co.axsee.dandroid.sppm.mod.xperia.extras.PACKAGE", packageName);
        context.startService(disableAppsIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // When the black-and-white-list add policy is not allowed, the request is dropped with no
        // retry and no error.
        if (!MdmPolicies.isPolicyAllowed(UsesPolicy.USES_POLICY_BLACK_AND_WHITE_LIST_ADD)) {
            return;
        }

        // A null intent, or one without the package extra, is ignored.
        if ((intent != null) && (intent.hasExtra("jp.co.axsee.dandroid.sppm.mod.xperia.extras.PACKAGE"))) {
            final String packageName = intent.getStringExtra("jp.co.axsee.dandroid.sppm.mod.xperia.extras.PACKAGE");
            // hasExtra is true even when a null name was put, for example by
            // requestDisable(context, null), so the value is checked again.
            if (packageName == null) {
                return;
            }

            final PolicyRepository policyRepository = new PolicyRepository(this);

            // block target packages of appControl
            final RestrictAppPolicy appPolicy = policyRepository.loadPolicy(1L);
            // Without a stored policy under id 1 there is nothing to enforce, so the package is
            // left untouched.
            if (appPolicy == null) {
                return;
            }
            selectUseCase(this).apply(this, packageName, appPolicy);
        }
    }
}
