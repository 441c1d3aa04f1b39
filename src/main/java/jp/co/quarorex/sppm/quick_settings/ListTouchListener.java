/*
 * On every touch of the call pickup list, asks the list's parent to stop intercepting the touch
 * stream. Returning false leaves the event to the list's own handling.
 */
package jp.co.quarorex.sppm.quick_settings;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    ListTouchListener(QuickSettingsActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
