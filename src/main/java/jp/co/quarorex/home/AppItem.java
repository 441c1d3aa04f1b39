/*
 * Holds one launchable application: its component, launcher intent, title and icons. The
 * ResolveInfo constructor builds the component name, sets container -1 and a MAIN/LAUNCHER intent
 * with new-task and reset-if-needed flags, and lets the AppInfoBinder fill in the rest.
 */
package jp.co.quarorex.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

/**
 * Represents an installed application.
 */
class AppItem extends ItemInfo {
	AppItem() {
		itemType = 1;
	}
	
	public InfoSnapshot createSnapshot() {
		return new InfoSnapshot(this);
	}
	
	final void setActivity(ComponentName cn, int flags) {
		this.intent = new Intent(Intent.ACTION_MAIN);
		this.intent.addCategory(Intent.CATEGORY_LAUNCHER);
		this.intent.setComponent(cn);
		this.intent.setFlags(flags);
		// Switches itemType from the constructor default 1 to 0.
		itemType = 0;
	}
	
	@Override
    public String toString() {
        return this.title.toString();
    }
	
	Bitmap iconCache;
	Bitmap icon;
	Intent intent;
	ComponentName componentName;
	
	public AppItem(ResolveInfo ri, AppInfoBinder ma) {
	    this.componentName = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
		this.container = -1L;
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
		this.setActivity(componentName, flags);
		ma.bind(this, ri);
	}
	
	public AppItem(AppItem ai) {
		super(ai);
		this.componentName = ai.componentName;
		this.title = ai.title.toString();
		// The copy gets its own Intent, so changing the copy's flags or extras leaves the source
		// item's intent unchanged.
		this.intent = new Intent(ai.intent);
	}
}
