/*
 * Intent service that checks Google Play services availability before requesting an FCM token. A
 * user-fixable problem opens GcmResolverActivity; for a device or profile owner, only while
 * GooglePlayStorePolicy allows the Play Store. A status that can't be fixed is recorded as error
 * 5200 together with the status. startRegistration calls the foreground helper before starting the
 * service.
 */
package jp.co.quarorex.sppm.c2dm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.GooglePlayStorePolicy;
import jp.co.quarorex.sppm.preferences.PushInfoPrefs;
import jp.co.quarorex.sppm_setup.BaseIntentService;

/**
 * GCM登録サービス。
 * PlayServiceが利用可能かどうかを判定して、登録をするか、リゾルバActivityを表示するかを決定する。
 *
 */
public class GCMRegisterService extends BaseIntentService {

	public GCMRegisterService() {
		super("GCMRegisterService");
	}

	/**
	 * GCM新規登録開始
	 */
	public static void startRegistration(Context context) {
		if (!PolicyUtils2.shouldRestartForeground(context)) {
			PolicyUtils2.startForegroundByMode(context);
		}
		context.startService(new Intent(context, GCMRegisterService.class));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		final int result = availability.isGooglePlayServicesAvailable(this);
		// Any status other than 0 ends here without a token request. GcmResolverActivity calls
		// startRegistration again once the status reads 0 after its dialog.
		if (result != 0) {
			if (availability.isUserResolvableError(result) != false) {
				boolean active = new DevicePolicyController(this)
						.isDeviceOrProfileOwner();
				if (active) {
					// デバイスオーナーの場合はGooglePlayストアの状態によってリゾルバActivityを表示するか決める
					if (new GooglePlayStorePolicy(this)
							.isGooglePlayStoreEnabled()) {
						GcmResolverActivity.launch(this);
					}
				} else {
					GcmResolverActivity.launch(this);
				}
			} else {
				PolicyUtils2.writeErrorCode(this, "5200", result);
			}
			return;
		}

		try {
			FCMService.registerToken(this);
		} catch (Exception e) {
			// If the token request throws while starting, both registered flags are cleared and
			// committed.
			PushInfoPrefs pushPrefs = new PushInfoPrefs(this);
			pushPrefs.setRegisteredGcm(false);
			pushPrefs.setRegisteredFcm(false);
			pushPrefs.commit2();
		}
	}
}
