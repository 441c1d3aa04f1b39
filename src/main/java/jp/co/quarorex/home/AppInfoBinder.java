package jp.co.quarorex.home;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Fills an AppItem with the label and icon of its resolved activity. Icons are drawn at the
 * system's application icon size.
 */
public class AppInfoBinder {
    private final PackageManager packageManager;
    private final int iconSize;

    public AppInfoBinder(Context context) {
        this.packageManager = context.getPackageManager();
        this.iconSize = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }

    /**
     * Without a label the activity's class name is the title.
     */
    void bind(AppItem item, ResolveInfo ri) {
        CharSequence label = ri.loadLabel(this.packageManager);
        if (TextUtils.isEmpty(label)) {
            label = ri.activityInfo.name;
        }
        item.title = label;
        item.icon = createIconBitmap(ri.loadIcon(this.packageManager));
    }

    private Bitmap createIconBitmap(Drawable icon) {
        if (icon == null) {
            return null;
        }
        if (icon instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
            if (bitmap != null && bitmap.getWidth() == this.iconSize
                    && bitmap.getHeight() == this.iconSize) {
                return bitmap;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(this.iconSize, this.iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, this.iconSize, this.iconSize);
        icon.draw(canvas);
        return bitmap;
    }
}
