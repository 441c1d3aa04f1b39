package jp.co.quarorex.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

/**
 * The screens of the business home: the apps, ITEMS_PER_SCREEN to a screen, one screen shown at
 * a time.
 */
public class Workspace extends ViewFlipper {
    static final int COLUMNS = 4;
    static final int ITEMS_PER_SCREEN = 20;

    public Workspace(Context context) {
        super(context);
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the screens with the given items in order. Returns the number of screens (at
     * least one).
     */
    int setItems(ArrayList items, AdapterView.OnItemClickListener listener) {
        int current = getDisplayedChild();
        removeAllViews();
        int count = items.size();
        for (int start = 0; start == 0 || start < count; start += ITEMS_PER_SCREEN) {
            ArrayList screenItems = new ArrayList(items.subList(start, Math.min(count, start + ITEMS_PER_SCREEN)));
            GridView screen = new GridView(getContext());
            screen.setNumColumns(COLUMNS);
            screen.setAdapter(new AppAdapter(getContext(), screenItems));
            screen.setOnItemClickListener(listener);
            addView(screen);
        }
        if (current < getChildCount()) {
            setDisplayedChild(current);
        }
        return getChildCount();
    }

    /**
     * Shows the screen of the given index. An index without a screen is ignored.
     */
    void snapToScreen(int index) {
        if (index >= 0 && index < getChildCount() && index != getDisplayedChild()) {
            setDisplayedChild(index);
        }
    }

    int getCurrentScreen() {
        return getDisplayedChild();
    }

    /**
     * Takes the items of the package off the screens. May be called from any thread; the change
     * is made on the main thread.
     */
    void updatePackage(final String packageName) {
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getChildCount(); i++) {
                    AppAdapter adapter = (AppAdapter) ((GridView) getChildAt(i)).getAdapter();
                    for (int j = adapter.getCount() - 1; j >= 0; j--) {
                        AppItem item = (AppItem) adapter.getItem(j);
                        if (packageName.equals(item.componentName.getPackageName())) {
                            adapter.remove(item);
                        }
                    }
                }
            }
        });
    }
}
