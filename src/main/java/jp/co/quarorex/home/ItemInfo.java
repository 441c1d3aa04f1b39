package jp.co.quarorex.home;

import android.content.ContentValues;

/**
 * An item the launcher shows: an application (AppItem, type 0 or 1) or a shortcut
 * (ShortcutItemInfo, type 3).
 */
class ItemInfo {
    /**
     * 0 = application activity, 1 = application, 3 = shortcut.
     */
    int itemType;

    /**
     * The container holding the item, -1 when it is in none.
     */
    long container = -1L;

    CharSequence title;

    ItemInfo() {
    }

    /**
     * Copies the type and container. The title is left to the subclass.
     */
    ItemInfo(ItemInfo info) {
        this.itemType = info.itemType;
        this.container = info.container;
    }

    /**
     * Writes the columns common to every item.
     */
    void saveToValues(ContentValues values) {
        values.put("itemType", this.itemType);
        values.put("container", this.container);
    }
}
