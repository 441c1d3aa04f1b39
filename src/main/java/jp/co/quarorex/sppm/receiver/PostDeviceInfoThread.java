/*
 * Thread that builds the installed-app report and uploads it. When the upload's result code is -1,
 * it sets the resend-apps flag in SendAppsInfo and commits it. The receiver argument is not kept.
 */
package jp.co.quarorex.sppm.receiver;

import android.content.Context;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.connect.ApklistUploader;
import jp.co.quarorex.sppm.preferences.SendAppsInfo;

class PostDeviceInfoThread extends Thread {
    private Context context;

    public PostDeviceInfoThread(PackageChangedReceiver receiver, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // アプリ情報の送信
        String apps = PolicyUtils2.buildAppListReport(context);
        ApklistUploader uploader = new ApklistUploader(context, apps);
        if (uploader.post().getResultCode() == -1) {
            SendAppsInfo sApps = new SendAppsInfo(context);
            sApps.setResendApps(true);
            sApps.commit2();
        }
    }
}
