/*
 * Retries a re-authentication request up to three times, with an account restriction applied
 * during the attempts. A zero result code from ReauthLoader ends the loop. After success, if the
 * device admin is active and no mail is stored, a user token is taken from the response name and
 * passed to the device policy controller's support call. The finally block removes the restriction
 * and releases the wake lock taken by AfWAccountReAuthRequireReceiver.
 */
package jp.co.quarorex.sppm;

import android.content.Intent;
import android.text.TextUtils;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.concurrent.TimeUnit;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.account.AccountRestrictor;
import jp.co.quarorex.sppm.loader.ReauthLoader;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm_setup.BaseIntentService;
import jp.co.quarorex.sppm_setup.PostRecInfo;

public class AfWAccountReAuthService extends BaseIntentService {

    private final AfWAccountReAuthService service = this;


    public AfWAccountReAuthService() {
        super(AfWAccountReAuthService.class.getSimpleName());
    }

   // 応答本文から usertoken の値を行末まで取り出す
   public String extractUserToken(String result){
        // Skips the 16-character marker plus two more characters, then keeps the text up to the
        // first newline or to the end. For example, with name="usertoken": abc, a newline, and
        // then rest, the token starts 18 characters after the marker's start and is "abc". With no
        // marker the result is the empty string, which the caller treats as no token.
        int first = result.indexOf("name=\"usertoken\"");
        if (first >= 0){
            String remaining_html = result.substring(first + "name=\"usertoken\"".length() + 2);
            int last = remaining_html.indexOf("\n");
            String token;
            if (last >= 0){
                token = remaining_html.substring(0, last);
            } else {
                token = remaining_html;
            }
            return token;
        } else {
            return "";
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final DevicePolicyController mDevicePolicyController = new DevicePolicyController(service);
        final AccountRestrictor restrictor = new AccountRestrictor();
        try {
            // At most three attempts are made. A failing attempt sleeps 60 seconds even on the
            // last pass, so a run with no success lasts about three minutes plus loader time.
            for (int i = 0; i < 3; i++) {
                restrictor.applyRestriction(service);
                final ReauthLoader loader = new ReauthLoader(service);
                PostRecInfo postRecInfo = loader.loadInBackground();

                if (postRecInfo.getRec().getResultCode() == 0) {
                    if (mDevicePolicyController.isAdminActive()) {
                        DeviceInfoPrefs deviceInfoPrefs = new DeviceInfoPrefs(service);
                        if (TextUtils.isEmpty(deviceInfoPrefs.getMail())) {

                            String usertoken = extractUserToken(postRecInfo.getRecName());
                            if (!TextUtils.isEmpty(usertoken)) {
                                try {
                                    mDevicePolicyController.registerDpcSupportListener();
                                    // The one-second pause after registering the listener comes
                                    // before the support call. A failure here is only printed, and
                                    // the support call is still made.
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mDevicePolicyController.requestDpcSupportCall(usertoken);
                            }
                        }
                    }

                    break;

                }

                try {
                    // 失敗した場合は60秒後に再実行
                    TimeUnit.SECONDS.sleep(60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            restrictor.removeRestriction(service);
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }

    }
}
