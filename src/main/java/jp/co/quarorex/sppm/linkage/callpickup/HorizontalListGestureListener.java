/*
 * Turns gestures on a HorizontalListView into list behaviour: down and fling go to the view's own
 * handlers, scroll moves its nextX offset and requests a layout, and long press or confirmed tap
 * is matched to the child under the finger and reported to the item listeners. A child index i
 * becomes adapter position leftViewIndex + 1 + i.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/*
 * ジェスチャを検出し、リスナへ通知
 */
class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

    @SuppressWarnings("FieldCanBeLocal")
    private final HorizontalListView listView;

    HorizontalListGestureListener(HorizontalListView view) {
        super();
        listView = view;
    }

    /**
     * Both sides use raw screen coordinates, so the test holds however the list and children are
     * offset in the window.
     */
    private boolean isViewTouched(MotionEvent ev, View view) {
        Rect viewRect = new Rect(); // レイアウト矩形
        int[] coords = new int[2];
        view.getLocationOnScreen(coords); // 画面上の座標を取得
        viewRect.set(
                coords[0],
                coords[1],
                coords[0] + view.getWidth(),
                coords[1] + view.getHeight());

        return viewRect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public boolean onDown(MotionEvent ev) {
        return listView.handleDown(ev);
    }

    @Override
    public boolean onFling(MotionEvent ev1, MotionEvent ev2, float velocityX,
            float velocityY) {
        return listView.handleFling(ev1, ev2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent ev) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = listView.getChildAt(i);
            if (isViewTouched(ev, view) == false) {
                continue;
            }

            if (listView.onItemLongClickListener != null) {
                // For example, leftViewIndex -1 and child i 2 report position 2 with that item's
                // adapter id.
                listView.onItemLongClickListener.onItemLongClick(
                        listView, view, listView.leftViewIndex + 1 + i,
                        listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
            }
            // Stops at the first hit, so at most one item is reported, even with no listener set.
            return;
        }
    }

    @Override
    public boolean onScroll(MotionEvent ev0, MotionEvent ev1,
            float distanceX, float distanceY) {
        synchronized(listView){
            // Scroll distance accumulates into nextX; a finger moving left gives positive
            // distanceX and raises the offset. Other code touching nextX must lock the same view
            // object.
            listView.nextX += (int) distanceX;
        }
        // Asks for a new layout pass so the changed offset can take effect.
        listView.requestLayout();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = listView.getChildAt(i);

            if (isViewTouched(ev, view) == false) {
                continue;
            }

            if (listView.onItemClickListener != null) {
                listView.onItemClickListener.onItemClick(
                        listView, view, listView.leftViewIndex + 1 + i,
                        listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
            }

            // The selected listener gets the same position and id, after the click listener.
            if (listView.onItemSelectedListener != null) {
                listView.onItemSelectedListener.onItemSelected(
                        listView, view, listView.leftViewIndex + 1 + i,
                        listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
            }
            break;
        }

        // Reports the tap as consumed even when no child was hit.
        return true;
    }

}
