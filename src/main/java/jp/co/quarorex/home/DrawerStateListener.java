/*
 * Watches a SlidingDrawer's open, close and scroll events; scroll start and end do nothing.
 */
package jp.co.quarorex.home;

import android.widget.SlidingDrawer;

class DrawerStateListener implements SlidingDrawer.OnDrawerOpenListener,
        SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerScrollListener {
    private boolean wasOpened;

    @Override
    public void onDrawerOpened() {
        if (!wasOpened) {
            wasOpened = true;
        }
    }

    @Override
    public void onDrawerClosed() {
        if (wasOpened) {
            wasOpened = false;
        }
        // Runs on every close, so the drawer list always reopens at its first row with no text
        // filter.
        home.drawerList.setSelection(0);
        home.drawerList.clearTextFilter();
    }

    @Override
    public void onScrollEnded() {
    }

    @Override
    public void onScrollStarted() {
    }

	final SppmHome home;
	
	DrawerStateListener(SppmHome ad) {
		home = ad;
	}
}
