/*
 * Intent service that reads the stored push token and passes it to C2dmHelper.unregister when it
 * is non-empty and Play services report status 0. The token is sent as the appid field of the
 * unregister POST. Availability problems open GcmResolverActivity or record error 5200 as in
 * GCMRegisterService, but without the owner check.
 */
package jp.co.quarorex.sppm.c2dm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.GoogleApiAvailability;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.preferences.PushInfoPrefs;
import jp.co.quarorex.sppm_setup.BaseIntentService;

/**
 * GCMの登録解除を行うサービス。
 *
 */
public class GCMUnregisterationService extends BaseIntentService {

	public GCMUnregisterationService() {
		super(GCMUnregisterationService.class.getSimpleName());
	}

	/**
	 * GCMの登録解除を開始
	 */
	public static void startUnregistration(Context context) {
		if (!PolicyUtils2.shouldRestartForeground(context)) {
			PolicyUtils2.startForegroundByMode(context);
		}
		context.startService(new Intent(context,
				GCMUnregisterationService.class));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String registrationId = new PushInfoPrefs(this).getPushToken();
		// With no stored token there is nothing to unregister; null and empty are both skipped.
		if (TextUtils.isEmpty(registrationId)) {
			return;
		}

		GoogleApiAvailability availability = GoogleApiAvailability
				.getInstance();
		final int result = availability.isGooglePlayServicesAvailable(this);
		if (result != 0) {
			if (availability.isUserResolvableError(result) != false) {
				GcmResolverActivity.launch(this);
			} else {
				PolicyUtils2.writeErrorCode(this, "5200", result);
			}
			return;
		}

		C2dmHelper.unregister(this, registrationId);
	}

}
