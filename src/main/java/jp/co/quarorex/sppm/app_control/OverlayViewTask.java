/*
 * Shows a full-screen overlay for LockTaskModeDisabler at most once, by inflating a layout and
 * adding it to the window manager. The disabler's overlayView field is shared state: creation
 * happens only while it is null, and only under LockTaskModeDisabler.LOCK. This stops two runs
 * from each adding a view.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.WindowManager;

class OverlayViewTask implements Runnable {
    final LockTaskModeDisabler disabler;

    OverlayViewTask(LockTaskModeDisabler lockTaskModeDisabler) {
        disabler = lockTaskModeDisabler;
    }

    @Override
    public void run() {
            // The null check and the assignment happen under the same lock, so a concurrent run
            // sees the new view and skips.
            synchronized (LockTaskModeDisabler.LOCK) {
                if (disabler.overlayView == null) {
                    // オーバーレイ表示用のレイアウト
                    disabler.overlayView = LayoutInflater.from(disabler.self).inflate(2131493003, null);
                    final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    // Android 8以降はTYPE_APPLICATION_OVERLAYを使う。
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                    // Uses the window service from the disabler, the same object whose overlayView
                    // field is set above.
                    final WindowManager windowManager = (WindowManager) disabler.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.addView(disabler.overlayView, layoutParams);
                }
            }
        }

}
