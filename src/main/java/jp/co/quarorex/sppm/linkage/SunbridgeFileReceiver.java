/*
 * Listens for package data-cleared broadcasts and acts only for the one package name it matches.
 * When that package's data is cleared, it deletes the watcher's saved copy of the log and tells
 * LinkageStatusService the status is active with a license value of 0. It then restarts the
 * linkage through SnbrService.startSnbr.
 */
package jp.co.quarorex.sppm.linkage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util.PolicyUtils2;

class SunbridgeFileReceiver extends BroadcastReceiver {
    final SnbrService service;

    SunbridgeFileReceiver(SnbrService serviceIn) {
        this.service = serviceIn;
    }

    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_DATA_CLEARED");
        // Broadcasts for this action carry a package: URI, and a filter with no scheme would not
        // match an intent that has data, so the scheme is required.
        intentFilter.addDataScheme("package");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a package: URI the scheme-specific part is the package name, so broadcasts about any
        // other package are dropped here.
        if (!"com.sunbridge.security".equals(intent.getData().getSchemeSpecificPart())) {
            return;
        }

        // The saved copy is removed so that the next comparison does not diff against the cleared
        // package's old contents.
        this.service.watcher.deleteBackup();

        Intent intent2 = new Intent(this.service.self, LinkageStatusService.class);
        intent2.putExtra("jp.co.quarorex.sppm.linkage.extra.SNBR_STATUS", LinkageStatus.statusActive);
        intent2.putExtra("jp.co.quarorex.sppm.linkage.extra.SNBR_LICENSE", 0L);
        // The foreground service and polling are restarted first if needed, the same check
        // ServiceRestartRunnable makes before it calls startService.
        if (!PolicyUtils2.isForegroundServiceRunning(context)) {
            PolicyUtils2.restartForegroundAndPolling(context);
        }
        this.service.startService(intent2);
        SnbrService.startSnbr(this.service.self);
    }
}
