/*
 * Delegates calls to one PackageManager fixed at construction and turns any exception into a
 * logged warning plus a fallback value, so callers never see exceptions such as a package that is
 * not found. Single results fall back to null; getInstalledApplications, getInstalledPackages and
 * queryIntentActivities fall back to an empty ArrayList; queryBroadcastReceivers falls back to
 * null, getPreferredActivities to -1 and isSafeMode to false. Callers must therefore treat null as
 * "not found or failed", and hasPackageInfo relies on exactly that.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * PackageManagerをラップして例外を無視するクラス
 *
 */
public class PackageManagerWrapper {

	/**
	 * Shared by every method and final, so a wrapper always talks to the same manager.
	 */
	private final PackageManager packageManager;

	public PackageManagerWrapper(Context contextArg) {
		// The Context is used only to fetch its PackageManager; the wrapper keeps no reference to
		// it.
		this(contextArg.getPackageManager());
	}
	public PackageManagerWrapper(PackageManager packageManagerArg) {
		this.packageManager = packageManagerArg;
	}

	/**
	 * @see PackageManager#clearPackagePreferredActivities(java.lang.String)
	 */
	public void clearPreferredActivities(String packageName)  {

		try {
			packageManager.clearPackagePreferredActivities(packageName);
		} catch (Exception e) {
			// Failures are only logged, so the caller cannot tell whether the preferences were
			// cleared.
			Logger.warnStackTrace(e);
		}
	}

	/**
	 * @see PackageManager#getActivityInfo(ComponentName, int)
	 */
	public ActivityInfo getActivityInfo(ComponentName component, int flags) {
		try {
			return this.packageManager.getActivityInfo(component, flags);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			// null covers both an unknown component and any other failure.
			return null;
		}
	}
	/**
	 * @see PackageManager#getApplicationIcon(String)
	 */
	public Drawable getApplicationIcon(String packageName) {
		try {
			return this.packageManager.getApplicationIcon(packageName);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			// A failed icon lookup gives null rather than a default icon.
			return null;
		}
	}

	/**
	 * @see PackageManager#getApplicationInfo(String, int)
	 */
	public ApplicationInfo getApplicationInfo(String packageName, int flags) {
		try {
			return this.packageManager.getApplicationInfo(packageName, flags);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			// A package that is not installed lands here and yields null.
			return null;
		}
	}
	/**
	 * @see PackageManager#getApplicationLabel(ApplicationInfo)
	 */
	public CharSequence getApplicationLabel(ApplicationInfo info) {
		try {
			return this.packageManager.getApplicationLabel(info);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			return null;
		}
	}

	/**
	 * @see PackageManager#getInstalledApplications(int)
	 */
	public List<ApplicationInfo> getInstalledApplications(int flags) {
		try {
			return this.packageManager.getInstalledApplications(flags);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			// An empty list rather than null lets callers iterate without a null check; a fresh
			// ArrayList is created on each failure.
			return new ArrayList<ApplicationInfo>();
		}
	}
	/**
	 * @see PackageManager#getInstalledPackages(int)
	 */
	public List<PackageInfo> getInstalledPackages(int flags) {
		try {
			return packageManager.getInstalledPackages(flags);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			return new ArrayList<PackageInfo>();
		}
	}

	/**
	 * @see PackageManager#getLaunchIntentForPackage(String)
	 */
	public Intent getLaunchIntent(String packageName) {

		try {
			// null also results when the package has no launch entry, because the underlying call
			// returns null in that case.
			return this.packageManager.getLaunchIntentForPackage(packageName);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			return null;
		}
	}

	/**
	 * @see PackageManager#getPackageArchiveInfo(String, int)
	 */
	public PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
		try {
			return packageManager.getPackageArchiveInfo(archiveFilePath, flags);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			return null;
		}
	}

	/**
	 * @see PackageManager#getPackageInfo(String, int)
	 */
	public PackageInfo getPackageInfo(String packageName, int flags) {
		try {
			return packageManager.getPackageInfo(packageName, flags);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			return null;
		}
	}

	/**
	 * ラップしている PackageManager を返す
	 */
	public PackageManager getPackageManager() {
		// Exposes the wrapped manager for calls that need the raw exceptions or methods this class
		// does not wrap.
		return packageManager;
	}

	/**
	 * @see PackageManager#getPreferredActivities(List, List,
	 *      String)
	 */
	public int getPreferredActivities(List<IntentFilter> outFilterArg, List<ComponentName> outActivitiesArg,
			String packageNameArg) {
		try {
			return packageManager.getPreferredActivities(outFilterArg, outActivitiesArg, packageNameArg);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			// -1 signals failure, since a real count of preferred activities is never negative.
			return -1;
		}
	}

	/**
	 * @see PackageManager#getResourcesForApplication(String)
	 */
	public Resources getResourcesForApplication(String packageName)  {
		try {
			// Resources of another app; null if the package is gone or loading fails.
			return packageManager.getResourcesForApplication(packageName);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			return null;
		}
	}

	/**
	 * @see PackageManager#getServiceInfo(ComponentName, int)
	 */
	public ServiceInfo getServiceInfo(ComponentName component, int flags) {
		try {
			return this.packageManager.getServiceInfo(component, flags);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			return null;
		}
	}

	/**
	 * @see PackageManager#getPackageInfo(String, int)
	 */
	public boolean hasPackageInfo(String packageName, int flags) {
		// Any failure, not only a missing package, makes this return false, because getPackageInfo
		// maps every exception to null.
		return getPackageInfo(packageName, flags) != null;
	}

	/**
	 * @see PackageManager#isSafeMode()
	 */
	public boolean isSafeMode() {
		try {
			return packageManager.isSafeMode();
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			// A failed query reports normal, non-safe mode.
			return false;
		}
	}

	/**
	 * @see PackageManager#queryBroadcastReceivers(Intent,
	 *      int)
	 */
	public List<ResolveInfo> queryBroadcastReceivers(Intent intentArg, int flagsArg) {
		try {
			return packageManager.queryBroadcastReceivers(intentArg, flagsArg);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			// Unlike queryIntentActivities, this fallback is null, so callers must check before
			// iterating.
			return null;
		}
	}
	/**
	 * @see PackageManager#queryIntentActivities(Intent, int)
	 */
	public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
		try {
			return packageManager.queryIntentActivities(intent, flags);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			// Empty list on failure, matching getInstalledApplications.
			return new ArrayList<ResolveInfo>();
		}
	}

	/**
	 * @see PackageManager#resolveActivity(Intent, int)
	 */
	public ResolveInfo resolveActivity(Intent intent, int flags) {
		try {
			return packageManager.resolveActivity(intent, flags);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			return null;
		}
	}

	/**
	 * @see PackageManager#resolveContentProvider(String, int)
	 */
	public ProviderInfo resolveContentProvider(String authority, int flags) {
		try {
			return packageManager.resolveContentProvider(authority, flags);
		} catch (Exception e) {
			Logger.warnStackTrace(e);
			return null;
		}
	}

	/**
	 * @see PackageManager#setComponentEnabledSetting(ComponentName,
	 *      int, int)
	 */
	public void setComponentEnabled(
			ComponentName componentNameArg, int newStateArg, int flagsArg) {

		try {
			packageManager.setComponentEnabledSetting(componentNameArg, newStateArg, flagsArg);
		} catch (Exception e) {
			// A rejected state change, such as a SecurityException, is only logged.
			Logger.warnStackTrace(e);
		}

	}


}
