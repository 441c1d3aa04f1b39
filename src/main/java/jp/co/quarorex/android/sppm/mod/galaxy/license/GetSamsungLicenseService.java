/*
 * Fetches license keys from the server and starts KPE activation. startIfNeeded starts the service
 * only on Enterprise SDK 4 or newer. onHandleIntent skips device or profile owners and devices
 * that already hold a KPE key, then requestLicense posts a SamsungLicenseRequest. A 200 response
 * is parsed as key=value lines: the KPE key is stored as the launcher package and, at Knox API
 * level 20 or below, the Knox support key as the setup package. Unlisted statuses are retried
 * after growing delays.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.license;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import jp.co.quarorex.android.sppm.mod.galaxy.GalaxyIntents;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.EnterpriseSdkVersion;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm_setup.BaseIntentService;
import jp.co.quarorex.sppm_setup.SppmApplication;

import app.util.PolicyUtils2;

import java.util.concurrent.TimeUnit;

public class GetSamsungLicenseService extends BaseIntentService {

    public GetSamsungLicenseService() {
        super("GetSamsungLicenseService");
    }

    /**
     * Does nothing below Enterprise SDK version 4. Otherwise the foreground service is started first
     * when it is not running, and then this service is started.
     */
    public static void startIfNeeded(Context context) {
        if (SppmApplication.getEnterpriseSdkVersion().isOlderThan(EnterpriseSdkVersion.VERSION_4)) {
            return;
        }

        // When shouldRestartForeground returns false, the foreground service is started before
        // this service.
        boolean isForegroundReady = PolicyUtils2.shouldRestartForeground(context);
        if (!isForegroundReady) {
            PolicyUtils2.startForegroundByMode(context);
        }

        Intent serviceIntent = new Intent(context, GetSamsungLicenseService.class);
        context.startService(serviceIntent);
    }

    private String getKnoxSupportKey(String response) {
        String[] lines = response.split("\n"); // 改行で分割
        return LicenseKeyType.KNOX_SUPPORT_KEY.extractValue(lines);
    }

    private String getKpeKey(String response) {
        String[] lines = response.split("\n"); // 改行で分割
        return LicenseKeyType.KPE_KEY.extractValue(lines);
    }

    /**
     * Zero or negative values skip the sleep; an interrupt ends the sleep early and the request
     * still goes ahead.
     */
    private void sleepSeconds(long seconds) {
        if (seconds > 0) {
            try {
                TimeUnit.SECONDS.sleep(seconds);
            } catch (InterruptedException e) {
                // 何もしない
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean isOwner = new DevicePolicyController(this).isDeviceOrProfileOwner();
        if (isOwner) {
            return;
        }

        SppmApplication app = (SppmApplication) getApplication();
        // The launcher package holds the KPE key from an earlier successful request, so a
        // non-empty value means there is nothing to fetch.
        boolean isAlreadySet = !TextUtils.isEmpty(app.getLauncherPackage());
        if (isAlreadySet) {
            return;
        }

        requestLicense(app, 0);
    }

    private void requestLicense(SppmApplication app, long nextSleepValue) {

        // The sleep comes before the post, so the first call, made with 0, posts at once.
        sleepSeconds(nextSleepValue);

        SamsungLicenseRequest req = new SamsungLicenseRequest(this, this);
        PostRec response = req.post();

        final int status = response.getStatus();
        switch (status) {
            case 200: // 正常に得られたとき
                // The text from getPostUrl is parsed as the response body, one key=value pair per
                // line.
                String res = response.getPostUrl();
                String keName = getKpeKey(res);
                app.setLauncherPackage(keName);
                if (SppmApplication.getKnoxApiLevel() <= 20) {
                    String setupPackage = getKnoxSupportKey(res);
                    app.setSetupPackage(setupPackage);
                }

                // When the KPE key is absent the stored value is null or empty, and activation is
                // not started.
                if (TextUtils.isEmpty(app.getLauncherPackage())) {
                    return;
                }

                Intent intent = GalaxyIntents.createActivateKpeIntent(this);
                startActivity(intent);

                GalaxyIntents.showActivateKpeNotification(this);

                break;

            // These statuses end the attempt without a retry.
            case 400:
            case 403:
            case 500:
                // 何もしない
                break;

            default:
                // Delays run 10, 20, 40, 80, 160 and 320 seconds; after the call that waited 320
                // the value is no longer below 256, so at most seven posts are made.
                if (nextSleepValue < 256) {
                    if (nextSleepValue == 0) {
                        nextSleepValue = 10;
                    } else {
                        nextSleepValue *= 2;
                    }
                    requestLicense(app, nextSleepValue);
                }
        }
    }
}
