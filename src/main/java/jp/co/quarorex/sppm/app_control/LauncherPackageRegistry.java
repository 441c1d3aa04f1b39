/*
 * Collects three package sets when constructed: apps with a launcher activity, home apps, and
 * widget packages. It then answers membership questions about them. AppRestrictionPolicy uses the
 * home and launcher checks. isProtected treats a package as protected when it is in any set or is
 * allowed for the current model by ModelAppWhitelist. The sets are filled once in the public
 * constructor and never updated later.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;

/**
 * アプリ制御の対象となるパッケージリストを保持する。
 */
public class LauncherPackageRegistry {
	/**
	 * ランチャーに表示されるアプリのパッケージ。
	 */
	protected final List launcherPackages = new ArrayList();
	/**
	 * ホームアプリのパッケージ。
	 */
	protected final List homePackages = new ArrayList();
	/**
	 * Filled with the widget packages from PolicyUtils2 and consulted only through
	 * inSystemDefaults.
	 */
	protected final List systemDefaultPackages = new ArrayList();

	/**
	 * Leaves all three lists empty, so every membership check returns false apart from the model
	 * check.
	 */
	protected LauncherPackageRegistry() {
	}
	public boolean matchesPolicy(RestrictAppPolicy policy, String packageName) {
		// True when the whitelist flag equals membership. For example, a whitelist that lists the
		// package gives true, a blacklist that omits it gives true, and a whitelist that omits it
		// gives false.
		return policy.isWhiteList() == policy.getPackages().containsPackage(packageName);
	}

	protected boolean inSystemDefaults(String predicate) {
		return systemDefaultPackages.contains(predicate);
	}
	/**
	 * ランチャーに表示されるアプリか照合する。
	 */
	protected boolean inLauncherPackages(String predicate) {
		return launcherPackages.contains(predicate);
	}
	/**
	 * ホームアプリか照合する。
	 */
	protected boolean inHomePackages(String predicate) {
		return homePackages.contains(predicate);
	}
	
	/**
	 * 端末モデルによってアプリの操作を許可する確認を行う。
	 * @param predicate アプリの照合。
	 * @return 操作を許可する場合にtrue。
	 */
	protected boolean isDeviceExempt(String predicate) {
		return ModelAppWhitelist.isAppExempt(Build.MODEL, predicate);
	}

	/**
	 * 保護対象の照合を行う。
	 * @return　保護対象の場合にtrue。
	 */
	public boolean isProtected(String predicate) {
		// Stops at the first true check; the model check runs only when none of the three lists
		// contain the package.
		return inLauncherPackages(predicate) || inHomePackages(predicate) || inSystemDefaults(predicate) || isDeviceExempt(predicate);
	}

	public LauncherPackageRegistry(Context context, PackageManagerWrapper packageManager) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo appInfo : (List<ResolveInfo>) packageManager.queryIntentActivities(intent, 0)) {
			launcherPackages.add(appInfo.activityInfo.packageName);
		}
		// The second query also returns disabled components. Only entries whose application is
		// disabled but whose activity is enabled are kept, so apps already found by the first
		// query are not added twice. A package with several launcher activities can still appear
		// more than once, which does not affect contains.
		for (ResolveInfo appInfo : (List<ResolveInfo>) packageManager.queryIntentActivities(intent, PackageManager.MATCH_DISABLED_COMPONENTS)) {
			if (!appInfo.activityInfo.applicationInfo.enabled && appInfo.activityInfo.enabled) {
				launcherPackages.add(appInfo.activityInfo.packageName);
			}
		}
		// Rebuilt as a home query, with both the HOME and DEFAULT categories.
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		for (ResolveInfo appInfo : (List<ResolveInfo>) packageManager.queryIntentActivities(intent, 0)) {
			try {
				// Settings and android packages are left out of the home set. A
				// NullPointerException on one entry skips that entry only, and the loop continues.
				if (!AppControlHelper.isSettingsPackage(appInfo.activityInfo.packageName)
					&& !AppControlHelper.isAndroidPackage(appInfo.activityInfo.packageName)) {
					homePackages.add(appInfo.activityInfo.packageName);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		for (ResolveInfo appInfo : (List<ResolveInfo>) packageManager.queryIntentActivities(intent, PackageManager.MATCH_DISABLED_COMPONENTS)) {
			try {
				if (!AppControlHelper.isSettingsPackage(appInfo.activityInfo.packageName)
					&& !AppControlHelper.isAndroidPackage(appInfo.activityInfo.packageName)
					&& !appInfo.activityInfo.applicationInfo.enabled
					&& appInfo.activityInfo.enabled) {
					homePackages.add(appInfo.activityInfo.packageName);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// Runs last, after both queries have finished.
		systemDefaultPackages.addAll(PolicyUtils2.getWidgetPackages(context));
	}
}
