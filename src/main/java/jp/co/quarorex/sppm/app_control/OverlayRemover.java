/*
 * A Runnable that, while holding LockTaskModeDisabler.LOCK, detaches the owner's overlayView from
 * the WindowManager and clears the field, so a second run does nothing.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.Context;
import android.view.WindowManager;

class OverlayRemover implements Runnable {

    final LockTaskModeDisabler owner;

    OverlayRemover(LockTaskModeDisabler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (LockTaskModeDisabler.LOCK) {
            if (owner.overlayView != null) {
                ((WindowManager) owner.getSystemService(Context.WINDOW_SERVICE)).removeView(owner.overlayView);
                owner.overlayView = null;
            }
        }
    }
}
