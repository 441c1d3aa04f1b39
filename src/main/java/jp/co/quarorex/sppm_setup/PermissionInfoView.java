/*
 * A row view that shows a permission group's icon, label and description. Its child views are
 * looked up in onFinishInflate, so bind works only on a view inflated from a layout that contains
 * those ids. The icon is loaded from the resources of the package that owns the group, with a
 * bundled default when the group has no icon.
 */
package jp.co.quarorex.sppm_setup;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.Logger;

@TargetApi(23)
public class PermissionInfoView extends RelativeLayout {

    private ImageView iconView;
    private TextView labelView;
    private TextView descriptionView;

    public PermissionInfoView(Context context) {
        this(context, null);
    }

    /**
     * Returns null, after logging a warning, when the package or the resource cannot be found.
     */
    public static Drawable resolveDrawable(PackageManager pm, String packageName, int resId) {
        Drawable icon = null;
        try {
            Resources resources = pm.getResourcesForApplication(packageName);
            icon = resources.getDrawable(resId, null);
        } catch (Resources.NotFoundException | PackageManager.NameNotFoundException e) {
            Logger.warnWithError("Couldn't get resource", e);
        }
        return icon;
    }

    /**
     * A positive icon value is a resource id in the owning package; 0 means no icon, so the app's
     * default permission drawable is used.
     */
    private Drawable iconFor(PackageItemInfo info) {
        Drawable drawable;
        if (info.icon > 0) {
            drawable = resolveDrawable(getContext().getPackageManager(),
                    (info).packageName, (info).icon);
        } else {
            drawable = getContext().getDrawable(R.drawable.manage_device_permission_default);
        }
        return drawable;
    }

    /**
     * Falls back to the raw name when loadLabel gives null.
     */
    private CharSequence labelFor(PackageItemInfo info) {
        CharSequence label = info.loadLabel(getContext().getPackageManager());
        return (label == null) ? info.name : label;
    }

    /**
     * The three child views are null until onFinishInflate has run, so bind must come after
     * inflation.
     */
    public void bind(PermissionGroupInfo info) {
        iconView.setImageDrawable(iconFor(info));
        labelView.setText(labelFor(info));
        descriptionView.setText(
                info.loadDescription(getContext().getPackageManager())
        );
    }

    /**
     * The constructor used when the view is inflated from XML; the single-argument constructor
     * delegates here.
     */
    public PermissionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        labelView = (TextView)findViewById(R.id.text_permission_title);
        descriptionView = (TextView)findViewById(R.id.text_permission_desc);
        iconView = (ImageView)findViewById(R.id.view_permission_icon);
    }
}
