package jp.co.quarorex.sppm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import jp.co.quarorex.sppm.app_control.PackageChangedEventService;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;
import jp.co.quarorex.sppm.preferences.SendAppsInfo;

/**
 * Receives package installs, updates and removals (registered at runtime from Android 8.0, where
 * the manifest can no longer declare them). Each change goes to PackageChangedEventService; an app
 * list whose earlier upload failed is sent again.
 */
public class PackageChangedReceiver extends BroadcastReceiver {

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is reported before the licence is activated.
        if (TextUtils.isEmpty(new DeviceInfoPrefs(context).getLicenseKey())) {
            return;
        }
        Uri data = intent.getData();
        String packageName = (data != null) ? data.getSchemeSpecificPart() : null;
        if (!TextUtils.isEmpty(packageName)) {
            PackageChangedEventService.start(context, packageName);
        }
        if (new SendAppsInfo(context).isResendApps()) {
            new PostDeviceInfoThread(this, context).start();
        }
    }
}
