/*
 * Acts on the UsbConnectedReceiver callbacks only at disconnection. It takes the single most
 * recent running task, and if that task's top activity belongs to the settings app, it restricts
 * the task with the USB-connect reason. The connection and media-sharing callbacks do nothing.
 */
package jp.co.quarorex.sppm.device_control;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import jp.co.quarorex.sppm.app_control.RestrictAppActivity;
import jp.co.quarorex.sppm.app_control.RestrictReason;

class SettingsAppWatcher extends UsbConnectedReceiver {
    final RestrictCameraAndUsbService service;
    SettingsAppWatcher(RestrictCameraAndUsbService service) {
        this.service = service;
    }


    @Override
    protected void onDisconnected(Context context) {
        // The ActivityManager comes from the service rather than the callback context, and the
        // restriction is also issued against the service.
        ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
        String pkgName = taskInfo.topActivity.getPackageName();
        if ("com.android.settings".equals(pkgName)) {
            // 設定アプリを制限する
            try {
                RestrictAppActivity.restrictTask(service, taskInfo, pkgName, RestrictReason.DEVICE_CONTROL_USB_CONNECT);
            } catch (NullPointerException e) {
                Log.w("AppControlService", e);
            }
        }
    }

    @Override
    protected void onConnected(Context context) {

    }

    @Override
    protected void onMediaShared() {

    }
}
