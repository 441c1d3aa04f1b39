/*
 * Holds the label, package name and icon shown for one app, and builds such items from package
 * names by querying a PackageManagerWrapper, falling back to defaults when data is missing.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.util.PackageManagerWrapper;
import jp.co.quarorex.sppm.R;

import java.util.ArrayList;
import java.util.List;

public class AppInfoItem {

	final String label;
	final String packageName;
	final Drawable icon;
	
	public AppInfoItem(String label, String packageName, Drawable icon) {
		this.label = label;
		this.packageName = packageName;
		this.icon = icon;
	}

	public static List<AppInfoItem> buildList(Context context, List<String> packageNames) {
		List<AppInfoItem> itemList = new ArrayList<AppInfoItem>();
		PackageManagerWrapper wrapper = new PackageManagerWrapper(context);
		
		for(String packageName : packageNames) {
			Drawable icon = wrapper.getApplicationIcon(packageName);
			// When the wrapper returns no icon, the bundled no_icon drawable is used, so every
			// item has an icon.
			if(icon==null) icon = context.getResources().getDrawable(R.drawable.no_icon);
			
			ApplicationInfo appInfo = wrapper.getApplicationInfo(packageName, 0);
			CharSequence label = wrapper.getApplicationLabel(appInfo);
			// A null or empty label falls back to the package name, so the toString call below
			// always has a value.
			if(TextUtils.isEmpty(label)) label = packageName;
			
			AppInfoItem item = new AppInfoItem(label.toString(), packageName, icon);
			itemList.add(item);
		}
		
		return itemList;
	}
}
