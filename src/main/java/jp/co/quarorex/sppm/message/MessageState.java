package jp.co.quarorex.sppm.message;

import android.content.Context;

import jp.co.quarorex.sppm.R;

/**
 * The two tabs of MessageDeliveryActivity: messages not yet reported as confirmed, and messages
 * whose confirmation was sent. Each tab's MessageListFragment gets its value in its arguments.
 */
public enum MessageState {
    UNCONFIRMED("unconfirmed", R.string.message_tab_unconfirmed),
    CONFIRMED("confirmed", R.string.message_tab_confirmed);

    /** Argument key under which a list fragment receives its tab value. */
    private static final String KEY = "message_state";

    private final String value;
    private final int titleResId;

    MessageState(String value, int titleResId) {
        this.value = value;
        this.titleResId = titleResId;
    }

    /** Tab value stored in the fragment's arguments. */
    public String getValue() {
        return value;
    }

    /** Tab title. */
    public String getTitle(Context context) {
        return context.getString(titleResId);
    }

    /** Argument key written by MessagePagerAdapter. */
    public static String getArgKey() {
        return KEY;
    }

    /** Argument key read by MessageListFragment; the same as getArgKey. */
    public static String getKey() {
        return KEY;
    }
}
