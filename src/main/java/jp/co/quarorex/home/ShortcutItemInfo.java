/*
 * Shortcut item with itemType 3. saveToValues adds title, uri, intent, icon type, display mode and
 * icon resource to the base ItemInfo columns.
 */
package jp.co.quarorex.home;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

class ShortcutItemInfo extends ItemInfo {
    Intent intent;

    Uri uri;

    Bitmap icon;

    Intent.ShortcutIconResource iconResource;

    int displayMode;

    ShortcutItemInfo() {
        this.itemType = 3;
    }

    @Override
    void saveToValues(ContentValues values) {
        super.saveToValues(values);
        values.put("title", this.title.toString());
        // title and uri must be non-null here. intent and iconResource are optional, and their
        // columns are left out when null.
        values.put("uri", this.uri.toString());
        Intent intent0 = this.intent;
        if (intent0 != null) {
            values.put("intent", intent0.toUri(0));
        }
        // iconType is always written as 0, whatever icon or iconResource holds.
        values.put("iconType", 0);
        values.put("displayMode", displayMode);
        Intent.ShortcutIconResource iconResource0 = this.iconResource;
        if (iconResource0 != null) {
            values.put("iconPackage", iconResource0.packageName);
            values.put("iconResource", this.iconResource.resourceName);
        }
    }
}
