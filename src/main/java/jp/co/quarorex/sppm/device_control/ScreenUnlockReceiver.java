/*
 * Broadcast receiver that shows the home screen and then starts the DeviceAdminAlert activity. It
 * does this on screen-on only while no keyguard is shown, and on user-present unconditionally. It
 * keeps the DeviceAdminAlertService it was built with so it can read that service's alertName at
 * alert time and pass it as the "name" extra.
 */
package jp.co.quarorex.sppm.device_control;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.quarorex.sppm.HomeLauncher;

class ScreenUnlockReceiver extends BroadcastReceiver {
    final DeviceAdminAlertService service;

    ScreenUnlockReceiver(DeviceAdminAlertService service) {
        this.service = service;
    }


    private void showAlert(Context context) {
        // ホーム画面を表示
        HomeLauncher launcher = new HomeLauncher(context);
        launcher.launchHome();
        // 警告ダイアログ
        Intent intent = new Intent(context, DeviceAdminAlert.class);
        // NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP brings
        // an existing alert in the task to the front instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("name",service.alertName);
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 画面ONによる起動
        if (android.content.Intent.ACTION_SCREEN_ON.equals(action)) {
            KeyguardManager km =
                    (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);

            // キーガードが表示されていない場合のみ表示する
            if (!km.inKeyguardRestrictedInputMode()) {
                showAlert(context);
            }
        }
        else if (action.equals(android.content.Intent.ACTION_USER_PRESENT)) {
            showAlert(context);
        }

    }
}
