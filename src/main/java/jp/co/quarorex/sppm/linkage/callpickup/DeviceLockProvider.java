package jp.co.quarorex.sppm.linkage.callpickup;

import android.view.Gravity;

/**
 * Where the call pickup buttons are shown on the screen. The ordinal is the row of
 * R.array.designation_list (Top first), so the constants must keep that order.
 */
enum DeviceLockProvider {
    Top(Gravity.TOP),
    Center(Gravity.CENTER_VERTICAL),
    Bottom(Gravity.BOTTOM);

    private final int gravity;

    DeviceLockProvider(int gravity) {
        this.gravity = gravity;
    }

    int getGravity() {
        return gravity;
    }

    /**
     * A position outside the list gives Top.
     */
    static DeviceLockProvider fromPosition(int position) {
        DeviceLockProvider[] values = values();
        if (position < 0 || position >= values.length) {
            return Top;
        }
        return values[position];
    }
}
