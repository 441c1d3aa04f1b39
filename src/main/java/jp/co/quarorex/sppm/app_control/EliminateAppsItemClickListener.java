/*
 * Handles a tap on an entry in the eliminate-apps list by opening either the system uninstall
 * screen or the app's details screen, depending on how the app can be removed. Both launches go
 * through AppLaunchGuard, built on the activity's self reference.
 */
package jp.co.quarorex.sppm.app_control;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import jp.co.quarorex.android.mdm.application.AppPackageUtils;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;

class EliminateAppsItemClickListener implements AdapterView.OnItemClickListener {

	final EliminateAppsActivity activity; 
	
	EliminateAppsItemClickListener(EliminateAppsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppInfoItem item = (AppInfoItem)parent.getItemAtPosition(position);
		String packageName = item.packageName;

		ApplicationInfo appInfo = activity.getPackageHelper().getApplicationInfo(packageName, 0);
		// A package the helper cannot resolve gets no action at all.
		if(appInfo==null) return;
		
		DevicePolicyManager devicePolicyMgr = activity.getDevicePolicyManager();
		
		// When isNotActiveAdmin holds, an ACTION_DELETE intent with a package: URI asks the system
		// to uninstall the app.
		if(AppPackageUtils.isNotActiveAdmin(devicePolicyMgr, appInfo)) {
			
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DELETE);
			intent.setData(Uri.fromParts("package", packageName, null));
			new AppLaunchGuard(activity.self).launchIntent(intent);
			
		} else {
			
			PackageManager pm = activity.getPackageManager();
			// Otherwise only a disableable system app gets its details screen; any other app gets
			// no action.
			if(AppPackageUtils.isDisableableSystemApp(pm, appInfo)) {
				new AppLaunchGuard(activity.self).launchIntent(AppControlHelper.createAppDetailsIntent(packageName));
			}
		}
	}
}
