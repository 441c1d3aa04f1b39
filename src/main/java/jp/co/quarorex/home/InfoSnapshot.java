package jp.co.quarorex.home;

import android.content.ComponentName;
import android.content.Intent;

/**
 * A fixed copy of an AppItem: later changes to the item do not reach it.
 */
class InfoSnapshot extends ItemInfo {
    final ComponentName componentName;
    final Intent intent;

    InfoSnapshot(AppItem item) {
        super(item);
        this.title = item.title == null ? null : item.title.toString();
        this.componentName = item.componentName;
        this.intent = item.intent == null ? null : new Intent(item.intent);
    }
}
