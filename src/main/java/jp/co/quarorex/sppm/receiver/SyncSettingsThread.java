/*
 * Thread that posts an encryption status request only when a license key is stored. It holds the
 * AppSingleton instance's monitor during the post, so it cannot overlap other code synchronized on
 * that object.
 */
package jp.co.quarorex.sppm.receiver;

import android.content.Context;
import android.text.TextUtils;

import jp.co.quarorex.sppm.connect.EncryptionStatusRequest;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm_setup.AppSingleton;

class SyncSettingsThread extends Thread {
    private Context context;

    public SyncSettingsThread(LaunchDeviceReceiver receiver, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // 設定の取得
        DeviceInfoPrefs prefs = new DeviceInfoPrefs(context);
        String licenseKey = prefs.getLicenseKey();

        // AppSingletonで排他制御
        synchronized (AppSingleton.getInstance()) {
            // isEmpty treats both null and empty keys as absent. The monitor is taken even when no
            // request is sent.
            if (!TextUtils.isEmpty(licenseKey)) {
                EncryptionStatusRequest request = new EncryptionStatusRequest(context);
                request.post();
            }
        }
    }
}
