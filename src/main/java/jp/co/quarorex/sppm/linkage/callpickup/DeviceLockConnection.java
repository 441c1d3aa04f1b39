package jp.co.quarorex.sppm.linkage.callpickup;

import android.graphics.Color;

import jp.co.quarorex.sppm.R;

/**
 * Colour of a call pickup button. The ordinal is the row of the colour spinner
 * (R.array.call_pickup_button_colors), so the constants must keep that order.
 */
enum DeviceLockConnection {
    GRAY(R.drawable.call_pickup_button_gray, Color.WHITE),
    RED(R.drawable.call_pickup_button_red, Color.WHITE),
    BLUE(R.drawable.call_pickup_button_blue, Color.WHITE),
    GREEN(R.drawable.call_pickup_button_green, Color.WHITE),
    YELLOW(R.drawable.call_pickup_button_yellow, Color.BLACK);

    private final int backgroundResource;
    private final int textColor;

    DeviceLockConnection(int backgroundResource, int textColor) {
        this.backgroundResource = backgroundResource;
        this.textColor = textColor;
    }

    int getBackgroundResource() {
        return backgroundResource;
    }

    int getTextColor() {
        return textColor;
    }

    /**
     * A position outside the list gives the first colour.
     */
    static DeviceLockConnection fromPosition(int position) {
        DeviceLockConnection[] values = values();
        if (position < 0 || position >= values.length) {
            return values[0];
        }
        return values[position];
    }
}
