package jp.co.quarorex.sppm_setup;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Notification channels of the app. NotificationChannelsSetup creates one channel per value.
 */
public enum ChannelType {

    /** Ongoing service notices and general notices. */
    PRIMARY("primary", R.string.channel_name_primary, NotificationManager.IMPORTANCE_DEFAULT),

    /** Requests that need the user to act, such as missing permissions. */
    SUPPORT("support", R.string.channel_name_support, NotificationManager.IMPORTANCE_HIGH);

    private final String channelId;
    private final int nameResId;
    private final int importance;

    ChannelType(String channelId, int nameResId, int importance) {
        this.channelId = channelId;
        this.nameResId = nameResId;
        this.importance = importance;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getName(Context context) {
        return context.getString(nameResId);
    }

    public int getImportance() {
        return importance;
    }
}
