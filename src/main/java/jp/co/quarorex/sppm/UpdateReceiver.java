/*
 * Turns package-replaced broadcasts into UpdateService work. When another package is replaced, its
 * name goes to the service under a wake lock. When this app itself is replaced, it first records
 * provisioning for a device owner. After a kitting update it then polls with SetupLaunchTask until
 * setup can be launched. Otherwise it flags an SPPM update and starts the service with its own
 * package name, which the service checks before running its post-update steps.
 */
package jp.co.quarorex.sppm;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.util.PolicyUtils2;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.SppmUpdatePolicy;

public class UpdateReceiver extends WakefulBroadcastReceiver {

    private Timer timer;

    public UpdateReceiver() {

    }

    public void register(Context context){
        final IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
            Intent serviceIntent = new Intent(context, UpdateService.class);
        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_REPLACED://パッケージ更新検知
                // The data string has the form package:<name>, so stripping the prefix leaves the
                // bare name. A replacement of this app's own package is skipped in this branch.
                String packageName = intent.getDataString().replace("package:", "");
                if (!context.getPackageName().equals(packageName)) {
                    serviceIntent.putExtra("package", packageName);
                    if (!PolicyUtils2.shouldRestartForeground(context)) {
                        PolicyUtils2.startForegroundByMode(context);
                    }
                    WakefulBroadcastReceiver.startWakefulService(context, serviceIntent);
                }
                break;
            case Intent.ACTION_MY_PACKAGE_REPLACED://SPPM更新時のタイミング
                DevicePolicyController controller = new DevicePolicyController(context);
                SppmUpdatePolicy updatePolicy = new SppmUpdatePolicy(context);
                if (controller.isDeviceOwner()) {
                    //Device Ownerの場合は、セットアップが完了していることを保存
                    updatePolicy.setProvisionComplete(true);
                    updatePolicy.commit2();
                }
                // The kitting flag is cleared before scheduling, so a later update of this app
                // takes the normal path.
                if (updatePolicy.isKittingUpdate()) {
                    //キッティング時だけSPPM_Setupで実行するためにインテントを渡す
                    updatePolicy.setKittingUpdate(false);
                    updatePolicy.commit2();
                    timer = new CancellableTimer(this);
                    SetupLaunchTask task = new SetupLaunchTask(this, context, intent);
                    // The first run is immediate, then the task repeats every 5000 ms until it
                    // cancels itself.
                    timer.schedule(task, 0, TimeUnit.SECONDS.toMillis(5));
                } else {
                    updatePolicy.setSppmUpdate(true);
                    updatePolicy.commit2();
                    serviceIntent.putExtra("package", context.getPackageName());
                    // From API 26 the service is started with startForegroundService, and
                    // UpdateService answers by calling startForeground at the top of
                    // onHandleIntent. Older versions use the wakeful start.
                    if(Build.VERSION.SDK_INT >= 26) {
                        context.startForegroundService(serviceIntent);
                    } else {
                        if (!PolicyUtils2.shouldRestartForeground(context)) {
                            PolicyUtils2.startForegroundByMode(context);
                        }
                        WakefulBroadcastReceiver.startWakefulService(context, serviceIntent);
                    }
                }
                break;
            default:
                break;
        }
    }
}
