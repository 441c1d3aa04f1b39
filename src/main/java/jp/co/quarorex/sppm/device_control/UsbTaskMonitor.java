/*
 * Reacts to foreground task changes reported by ForegroundTaskWatcher. While the device policy
 * disallows USB, it restricts the USB connection app whenever that app comes to the front. It
 * shares the worker field with RestrictCameraAndUsbService: onWatchStopped clears the field, and
 * once it is null, later foreground events are ignored.
 */
package jp.co.quarorex.sppm.device_control;

import android.app.ActivityManager;
import android.content.Context;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.app_control.ForegroundTaskWatcher;
import jp.co.quarorex.sppm.app_control.RestrictAppActivity;
import jp.co.quarorex.sppm.app_control.RestrictReason;

class UsbTaskMonitor extends ForegroundTaskWatcher {
    final RestrictCameraAndUsbService service;
    public UsbTaskMonitor(RestrictCameraAndUsbService service, Context context) {
        super(context, 10);
        this.service = service;
    }

    @Override
    public void onWatchStopped() {
        service.worker = null;
    }

    @Override
    public void onForegroundChanged(ActivityManager.RunningTaskInfo taskInfo) {
        // A null worker, as left by onWatchStopped, means events that arrive after the stop are
        // dropped.
        if (service.worker == null) return;

        String pkgName = taskInfo.topActivity.getPackageName();
        taskInfo.baseActivity.getClassName();

        // The "android" package, jp.co.quarorex.sppm.mon.backup and this app itself are never
        // restricted.
        if ("android".equals(pkgName)) return;
        if ("jp.co.quarorex.sppm.mon.backup".equals(pkgName)) return;
        if (service.getPackageName().equals(pkgName)) return;

        // The policy is read on every foreground change, so a policy update takes effect at the
        // next task switch without restarting the watcher.
        if (!PolicyUtils2.getDevPolicy(context).isAllowUsb()) {
            if ("jp.co.sharp.android.mtp".equals(pkgName)) {// USB接続アプリ
                RestrictAppActivity.restrictTask(context, taskInfo, pkgName, RestrictReason.DEVICE_CONTROL_USB_CONNECT);
                return;
            }
        }
    }
}
