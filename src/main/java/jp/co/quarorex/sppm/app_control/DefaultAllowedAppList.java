/*
 * Builds, at construction, the sets of packages treated as standard apps: launcher-visible
 * packages, home-screen packages and widget packages. All of them come from queries to the wrapped
 * package manager and the widget helper. The results go into the inherited collections
 * launcherPackages, homePackages and systemDefaultPackages, which the parent class reads.
 * matchesPolicy counts a package as matching only when the policy leaves it unrestricted, and
 * isProtected widens the parent's protection check.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;

/**
 * 標準アプリ（Home、LAUNCHERアプリ）情報を持つリスト。<br>
 */
public class DefaultAllowedAppList extends LauncherPackageRegistry {

    /**
     * インスタンス生成
     *
     * @param context コンテキスト
     * @param pm      パッケージマネージャ
     */
    public DefaultAllowedAppList(Context context, PackageManagerWrapper pm) {
        // First launcher pass: every activity that resolves for ACTION_MAIN with CATEGORY_LAUNCHER
        // adds its package name, including packages flagged as uninstalled.
        Intent queryIntent = new Intent(Intent.ACTION_MAIN);
        queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final int flags1 = PackageManager.MATCH_UNINSTALLED_PACKAGES;
        final List<ResolveInfo> list1 = pm.queryIntentActivities(queryIntent, flags1);
        for (ResolveInfo launcher : list1) {
            launcherPackages.add(launcher.activityInfo.packageName);
        }
        // Second launcher pass uses GET_DISABLED_COMPONENTS and keeps only activities whose
        // application is disabled while the activity itself stays enabled, so launcher entries of
        // disabled apps are counted too.
        final int flags2 = PackageManager.GET_DISABLED_COMPONENTS;
        final List<ResolveInfo> list2 = pm.queryIntentActivities(queryIntent, flags2);
        for (ResolveInfo launcher : list2) {
            ActivityInfo componentInfo = launcher.activityInfo;
            if (!componentInfo.applicationInfo.enabled && componentInfo.enabled) {
                launcherPackages.add(componentInfo.packageName);
            }
        }
        // Home candidates resolve ACTION_MAIN with both HOME and DEFAULT categories, and the same
        // two flag passes are repeated for them.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
        final List<ResolveInfo> homeList1 = pm.queryIntentActivities(homeIntent, flags1);
        for (ResolveInfo home : homeList1) {
            try {
                // Settings and core Android packages are kept out of the home set. A
                // NullPointerException raised while reading an entry is printed and only that
                // entry is skipped, so the constructor still finishes.
                if (!AppControlHelper.isSettingsPackage(home.activityInfo.packageName)
                    && !AppControlHelper.isAndroidPackage(home.activityInfo.packageName) )
                    homePackages.add(home.activityInfo.packageName);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
        final List<ResolveInfo> homeList2 = pm.queryIntentActivities(homeIntent, flags2);
        for (ResolveInfo home : homeList2) {
            try {
                if (!AppControlHelper.isSettingsPackage(home.activityInfo.packageName)
                        && !AppControlHelper.isAndroidPackage(home.activityInfo.packageName) ) {
                    // As in the launcher pass, this pass adds only disabled applications whose
                    // home activity is still enabled.
                    if (!home.activityInfo.applicationInfo.enabled && home.activityInfo.enabled)
                        homePackages.add(home.activityInfo.packageName);
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
        // Packages with app widgets count as system defaults too.
        systemDefaultPackages.addAll(PolicyUtils2.getWidgetPackages(context));
    }

    @Override
    public boolean matchesPolicy(RestrictAppPolicy policy, String packageName) {
        // Compares for equality with UN_RESTRICT, so any other mode, including hidden, suspended
        // or force-hidden, gives false.
        return (policy.getRestrictType(packageName) == RestrictionMode.UN_RESTRICT);
    }


    @Override
    public boolean isProtected(String packageName) {
        // A package is protected if either the parent's rule or AppControlHelper's check protects
        // it.
        return super.isProtected(packageName) || AppControlHelper.isProtectedPackage(packageName);
    }

}
