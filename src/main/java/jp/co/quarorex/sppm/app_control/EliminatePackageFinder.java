/*
 * Decides which installed apps must be uninstalled or disabled under the current restriction
 * policy, and tells the user about them. getPackagesToEliminate picks candidates: when the
 * eliminate list covers all packages, every enabled app the policy does not allow; otherwise the
 * listed packages, plus, for a white-list policy, unlisted restrictable apps. Every candidate must
 * also pass isEliminable. onAppsFound then posts one notification, a grouped summary for several
 * apps or a tagged one for a single app, and tries to open EliminateAppsActivity on the same list.
 */
package jp.co.quarorex.sppm.app_control;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;
import app.util.PackageManagerWrapper;
import app.util.ProtectionStep;
import jp.co.quarorex.android.mdm.application.AppPackageUtils;
import jp.co.quarorex.android.mdm.application.EliminateAppCondition;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;

import java.util.ArrayList;
import java.util.List;

public class EliminatePackageFinder implements EliminateAppCondition {

	protected final Context context;
	
	private final RestrictAppPolicy restrictPolicy;

	public EliminatePackageFinder(Context context, RestrictAppPolicy restrictPolicy) {
		this.context = context;
		this.restrictPolicy = restrictPolicy;
	}
	
    /**
     * An app is eliminable when isNotActiveAdmin holds for it, or when it is a disableable system
     * app missing from the not-disableable table; any other app is kept. The first check wins, so
     * a table entry never protects an app that passes isNotActiveAdmin.
     */
    private boolean isEliminable(DevicePolicyManager devicePolicyMgr, PackageManager pm, NotDisableablePackagesTable table, ApplicationInfo appInfo, String packageName) {
    	if(AppPackageUtils.isNotActiveAdmin(devicePolicyMgr, appInfo)) return true;
    	if(AppPackageUtils.isDisableableSystemApp(pm, appInfo)) {
    		if(table.containsPackage(packageName)) return false;
    		
    		return true;
    	} else {
    		return false;
    	}
    }
	
	/**
	 * Scans every installed application and keeps the enabled ones that the policy does not allow,
	 * checked with canUse against the launcher registry, and that pass isEliminable.
	 */
	private List<String> findEliminableApps() {
		DevicePolicyManager devicePolicyMgr = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		
		LauncherPackageRegistry restrictableChecker = restrictPolicy.getRestrictableChecker();
		
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> list = packageManager.getInstalledApplications(0);
		
		NotDisableablePackagesTable notDisableablePackages = restrictPolicy.getNotDisableablePackages();

		List<String> names = new ArrayList<>();
		for(ApplicationInfo appInfo : list){
			// Disabled apps are skipped, so an app that is already disabled is never reported
			// again.
			if(appInfo.enabled == false) continue;
			
			String packageName = appInfo.packageName;

			// com.google.android.gms is skipped here and in both loops of getPackagesToEliminate.
			if(packageName.equals("com.google.android.gms")) continue;
			
			if(restrictPolicy.canUse(packageName, restrictableChecker) == false) {
				
				if(isEliminable(devicePolicyMgr, packageManager, notDisableablePackages, appInfo, packageName)) {
					names.add(packageName);
				}
			}
		}
		
		return names;
	}
	
	@Override
	public void onAppsFound(List<String> packageNames) {
		// The cast requires packageNames to be an ArrayList at runtime; both lists this class
		// builds are.
		Intent eliminateAppsIntent = EliminateAppsActivity.createIntent(context, (ArrayList<String>)packageNames);
		// FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so the
		// notification always carries the current package list.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, eliminateAppsIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		

		PackageManagerWrapper pm = restrictPolicy.getPackageManager();
		ApplicationInfo selfInfo = pm.getApplicationInfo(context.getPackageName(), 0);
		CharSequence applicationLabel = pm.getApplicationLabel(selfInfo);

		// This holds the app count, not an id. It chooses the branch below and sizes the plural
		// text: 3 apps gives the summary branch with count 3, 1 gives the single-app branch, and 0
		// posts nothing but still cancels the old notification.
		int notificationId = packageNames.size();
		
		NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
		Resources res = context.getResources();
		
		// The cancel uses the label as the tag. The label is null after a summary and the package
		// name after a single-app post, so it matches whichever branch posted last.
		notificationManager.cancel(ProtectionStep.EliminateApps.getLabel(), ProtectionStep.EliminateApps.position());
		if(notificationId > 1) {
			// A null label matches the untagged summary posted below, so the next cancel finds it.
			ProtectionStep.EliminateApps.setLabel(null);
			
			for(String packageName : packageNames) {
				ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
				CharSequence appName = pm.getApplicationLabel(appInfo);
				// Each app label becomes one line of the inbox-style expanded view.
				style.addLine(appName);
			}
			
			String firstText = res.getString(R.string.msg_adjust_restrict, notificationId, applicationLabel);
			String contentText = res.getQuantityString(R.plurals.msg_restrict_apps_adjusting, notificationId);
			
			style.setBigContentTitle(firstText);
			style.setSummaryText(contentText);
			
			// setGroupSummary makes this the summary of the EliminateApps group; it is posted
			// without a tag under the step's position id.
			Notification summaryNotification = 
					new NotificationCompat.Builder(context)
	            .setContentTitle(firstText)
	            .setSmallIcon(R.drawable.ic_notification_all)
	            .setStyle(style)
	            .setGroup(ProtectionStep.EliminateApps.toString())
	            .setGroupSummary(true)
	            .setContentIntent(pendingIntent)
	            .build();
			
			notificationManager.notify(ProtectionStep.EliminateApps.position(), summaryNotification);

			
			AppLaunchGuard launchGuard = new AppLaunchGuard(context);
			// After notifying, the activity is also started directly when AppLaunchGuard allows
			// it. FLAG_ACTIVITY_NEW_TASK is needed because this context need not be an activity.
			launchGuard.handleIntentIfAllowed(eliminateAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			
			
		} else if(notificationId==1) {
			String packageName = packageNames.get(0);
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			
			CharSequence appName = pm.getApplicationLabel(appInfo); 
			
			// The package name becomes both the tag of this post and the tag that the next call
			// cancels.
			ProtectionStep.EliminateApps.setLabel(packageName);
			String title = res.getString(R.string.msg_adjust_restrict_with_app_name, appName, applicationLabel);
			String contentText = res.getQuantityString(R.plurals.msg_restrict_apps_adjusting, 1);
			Notification notification = 
					new NotificationCompat.Builder(context)
	            .setContentTitle(title)
	            .setContentText(contentText)
	            .setSmallIcon(R.drawable.ic_notification_all)
	            .setGroup(ProtectionStep.EliminateApps.toString())
	            .setContentIntent(pendingIntent)
	            .build();
			
			notificationManager.notify(packageName, ProtectionStep.EliminateApps.position(), notification);

			
			AppLaunchGuard launchGuard = new AppLaunchGuard(context);
			launchGuard.handleIntentIfAllowed(eliminateAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
	
	@Override
	public List<String> getPackagesToEliminate() {
		// Returns null when the policy has no eliminate list, which callers see as different from
		// an empty result.
		EliminatePackages eliminatePkgs = restrictPolicy.getEliminatePackages();
		if(eliminatePkgs == null) return null;
		
		// An all-packages list switches to the installed-app scan and also skips the white-list
		// pass below.
		if(eliminatePkgs.isAllPackages()) {
			return findEliminableApps();
		}
		
		// If any of these four packages is listed, the two com.felicanetworks packages below are
		// added to the eliminatePkgs list itself when absent, not just to the result.
		if(eliminatePkgs.containsPackage("com.felicanetworks.mfm")
				|| eliminatePkgs.containsPackage("jp.kyocera.felicasite")
				|| eliminatePkgs.containsPackage("jp.kyocera.felicainitapp")
				|| eliminatePkgs.containsPackage("com.nttdocomo.android.felicamenu")){
			
			if(!eliminatePkgs.containsPackage("com.felicanetworks.mfs")) eliminatePkgs.addPackage("com.felicanetworks.mfs");
			if(!eliminatePkgs.containsPackage("com.felicanetworks.mfm.main")) eliminatePkgs.addPackage("com.felicanetworks.mfm.main");
		}
		
		DevicePolicyManager devicePolicyMgr = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		PackageManagerWrapper pm = new PackageManagerWrapper(context);
		NotDisableablePackagesTable notDisableablePackages = restrictPolicy.getNotDisableablePackages();
		
		List<String> names = new ArrayList<String>();
		for(String packageName : eliminatePkgs.getPackageNames()) {
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			// Packages the wrapper cannot resolve come back as null and are skipped.
			if(appInfo == null) continue;
			
			if(appInfo.enabled == false) continue;
			
			if(packageName.equals("com.google.android.gms")) continue;
			
			if(isEliminable(devicePolicyMgr, pm.getPackageManager(), notDisableablePackages, appInfo, packageName)) {
				names.add(packageName);
			}
		}
		
		// For a white-list policy, every installed app is also added if it is outside both the
		// white list and the excluded list, enabled, protected by the launcher registry, not gms,
		// and eliminable.
		if(restrictPolicy.isWhiteList()) {
			
			RestrictAppList packages = restrictPolicy.getPackages();
			RestrictAppList excludedPackages = restrictPolicy.getExcludedPackages();
			LauncherPackageRegistry restrictableChecker = restrictPolicy.getRestrictableChecker();
					
			
			List<ApplicationInfo> applications = pm.getInstalledApplications(0);
			
			for(ApplicationInfo app : applications) {
				String packageName = app.packageName;
				
				if(packages.containsPackage(packageName)==false) {		// ホワイトリストにない
					
					if(excludedPackages.containsPackage(packageName)==false) {	// 除外リストにない
						
						if(app.enabled) {		// 有効
							
							if(restrictableChecker.isProtected(packageName)) {	// 制限可能
								
									if(!packageName.equals("com.google.android.gms")) {
										
										if(isEliminable(devicePolicyMgr, pm.getPackageManager(), notDisableablePackages, app, packageName)) {
									
											// The contains check keeps a package that the
											// eliminate list already supplied from appearing
											// twice.
											if(!names.contains(packageName)) names.add(packageName);
										}
									}
							}
						}
					}
				}
			}
		}
		
		return names;
	}
}
