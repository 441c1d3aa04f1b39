/*
 * Timer task that, on each run, reads the lock-task state from the ActivityManager of its
 * LockTaskModeDisabler. While the screen is pinned it shows the overlay. Otherwise it hides the
 * overlay and stops the disabler.
 */
package jp.co.quarorex.sppm.app_control;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.TimerTask;

/**
 * LockTaskModeの監視を行うタイマーTask。
 * LockTaskModeを解除された場合は、オーバーレイを自動で非表示にし、サービス自身も終了する。
 */
class LockTaskModeChecker extends TimerTask {
    final LockTaskModeDisabler disabler;

    LockTaskModeChecker(LockTaskModeDisabler disabler) {
        super();
        this.disabler = disabler;
    }

    @Override
    public void run() {
        ActivityManager am = (ActivityManager) disabler.getSystemService(Context.ACTIVITY_SERVICE);
        boolean inLockTask = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M, only LOCK_TASK_MODE_PINNED counts; LOCK_TASK_MODE_LOCKED is treated as not
            // in lock task.
            inLockTask =
                  am.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_PINNED;
        } else {
            inLockTask =
                  am.isInLockTaskMode();
        }

        // On the FTJ162D and KYT32 models the overlay is hidden and the disabler stopped on every
        // run, whatever the lock-task state.
        if (!inLockTask
                || android.os.Build.MODEL.equals("FTJ162D")
                || android.os.Build.MODEL.equals("KYT32")) {
            disabler.hideOverlay();
            disabler.stopSelf();
        } else {
            disabler.showOverlay();
        }
    }
}
