/*
 * IntentService that, for each start intent, loads the policy with id 1 from PolicyRepository. If
 * that policy exists and this app is device or profile owner, it applies all of the policy's
 * restrictions through DevicePolicyController.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.Context;
import android.content.Intent;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm_setup.BaseIntentService;

/**
 * アプリ操作制限Service
 */
public class RestrictAppService extends BaseIntentService {

	private Context context;
	public RestrictAppService() {
		super(RestrictAppService.class.getSimpleName());
		this.context = this;
	}

	private void enforcePolicy() {
		PolicyRepository repository = new PolicyRepository(context);
		RestrictAppPolicy policy = repository.loadPolicy(1L);

		if (policy == null) return;

		DevicePolicyController controller = new DevicePolicyController(context);
		if (!controller.isDeviceOrProfileOwner()) return;

		controller.applyAllRestrictions(policy);
	}

	/**
	 * アプリ操作制限ポリシーを適用するServiceを起動する
	 */
	public static void start(final Context context){
		// Foreground mode is started here only when shouldRestartForeground returns false. The
		// service itself is started in every case.
		if (!PolicyUtils2.shouldRestartForeground(context)) {
			PolicyUtils2.startForegroundByMode(context);
		}
		final Intent intent = new Intent(context, RestrictAppService.class);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		enforcePolicy();
	}
}
