/*
 * A click snaps the workspace to the tag's screen and posts this runnable to the view, so
 * onScreenSelected runs after the click handling returns. Gaining focus only snaps.
 */
package jp.co.quarorex.home;

import android.view.View;

/**
 * Moves to the screen whose index is stored in the clicked or focused view's tag.
 */
class ViewClickListener implements View.OnClickListener, Runnable, View.OnFocusChangeListener {
    public ViewClickListener(SppmHome home, View view0) {
        this.home = home;
        this.view = view0;
    }

    @Override
    public void onClick(View view0) {
        // The tag must be an Integer; any other tag fails the cast.
        int index = ((Integer)view0.getTag()).intValue();
        this.home.workspace.snapToScreen(index);

        view0.post(this);
    }

    @Override
    public void onFocusChange(View view0, boolean hasFocus) {
        if (hasFocus) {
            int index = ((Integer)view0.getTag()).intValue();
            this.home.workspace.snapToScreen(index);
        }
    }

    @Override
    public void run() {
        this.home.onScreenSelected(this.view);
    }

    final SppmHome home;
    private final View view;
}
