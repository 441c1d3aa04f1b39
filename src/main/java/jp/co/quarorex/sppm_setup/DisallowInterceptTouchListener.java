/*
 * On each touch, stops the view's parent from intercepting the gesture, then returns false so the
 * view still handles the event.
 */
package jp.co.quarorex.sppm_setup;

import android.view.MotionEvent;
import android.view.View;

class DisallowInterceptTouchListener implements View.OnTouchListener {
    DisallowInterceptTouchListener(MenuDeviceLockActivity activity) {}

    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
