/*
 * Timer task that completes setup and finishes PermissionsRequestActivity once no permission
 * request is still needed; otherwise it does nothing and waits for its next run.
 */
package jp.co.quarorex.sppm_setup;

import java.util.TimerTask;

/**
 * 権限設定の完了待ちのタイマータスク
 */

class PermissionCheckTask extends TimerTask {
    final PermissionsRequestActivity activity;

    PermissionCheckTask(PermissionsRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!PermissionsRequestActivity.needsPermissionRequest(activity.self)) {
            activity.completeSetup();

            activity.finish();
        }
    }
}
