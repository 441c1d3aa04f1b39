/*
 * Static helpers that query the process list, the package manager and the device policy manager to
 * answer questions about installed apps. They report whether another app's process is running,
 * which listed packages a condition targets, and whether an app may be uninstalled or disabled.
 * isDisableableSystemApp combines two checks: membership in the home launcher list, which includes
 * signature-checked alternate home packages, and a comparison with the platform signature. That
 * signature is read once and kept in a static cache that every caller shares.
 */
package jp.co.quarorex.android.mdm.application;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppPackageUtils
{
	/**
	 * One-element holder for the platform package's first signature, filled by the first
	 * successful isPlatformSigned call; the element itself may be null if the platform package
	 * reports no signatures.
	 */
	private static Signature[] cachedSignatures;

	/**
	 * 自身のアプリケーション以外のプロセスが実行中であるかどうかを取得する。
	 */
	public static boolean isOtherAppRunning(Context context)
	{
		List<RunningAppProcessInfo> runningAppProcesses =
			((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningAppProcesses();
		// A null process list counts as no other app running.
		if (runningAppProcesses == null) return false;
		for (RunningAppProcessInfo process : runningAppProcesses)
			if (hasOtherPackage(process, context.getPackageName()))
				return true;
		return false;
	}

	// パッケージリスト内に指定のパッケージ名以外が存在するかどうかを返す。
	private static boolean hasOtherPackage(RunningAppProcessInfo processInfo,
			String packageName)
	{
		String[] pkgList = processInfo.pkgList;
		// True as soon as any package hosted in the process differs from ours, so a process whose
		// pkgList is {ours, other} counts as another app.
		for (String pkg : pkgList)
			if (!pkg.equals(packageName)) return true;
		return false;
	}

	/**
	 * 条件が示す消去対象パッケージのうち、与えられた一覧に含まれるものを列挙する。
	 * @param manager パッケージマネージャ
	 * @param packagesToEliminate 照合するパッケージ名一覧
	 * @return 一致したパッケージ名の一覧。該当がない場合は空の一覧
	 */
	public static List filterInstalledPackages(PackageManager manager, List packagesToEliminate,
			EliminateAppCondition condition)
	{
		// Collections.EMPTY_LIST is immutable, so callers must not add to what this method
		// returns.
		if (manager == null) return Collections.EMPTY_LIST;

		List filteredList = new ArrayList();
		// The condition's list drives the loop, so the result keeps the condition's order:
		// condition [a, b, c] with given [c, a] yields [a, c].
		List eliminatePackageWhiteList = condition.getPackagesToEliminate();
		if(eliminatePackageWhiteList == null) return Collections.EMPTY_LIST;

		for (String targetPkg : (List<String>) eliminatePackageWhiteList)
	    {
			if(packagesToEliminate.contains(targetPkg)){
				filteredList.add(targetPkg);
			}
		}
		return filteredList.isEmpty() ? Collections.EMPTY_LIST : filteredList;
	}

	/**
	 * 端末にインストールされているホームアプリケーション一覧を列挙します。
	 */
	private static List getHomeLauncherPackages(PackageManager manager)
	{
		List packages = new ArrayList();
		List resolveInfos = queryHomeActivities(manager);
		for (ResolveInfo resolveInfo : (List<ResolveInfo>) resolveInfos)
		{
			String basePackage = resolveInfo.activityInfo.packageName;
			packages.add(basePackage);
			// From API 19 a home activity may name an alternate package in its metadata; the
			// continue below skips only that lookup, since the base package is already added.
			if (Build.VERSION.SDK_INT >= 19)
			{
				Bundle metaData = resolveInfo.activityInfo.metaData;
				if (metaData == null) continue;
				String alternatePackage =
						metaData.getString("android.app.home.alternate");
				if (hasMatchingSignature(manager, alternatePackage, basePackage))
					packages.add(alternatePackage);
			}
		}
		return packages;
	}

	public static List queryHomeActivities(PackageManager manager)
	{
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// GET_META_DATA is needed so activityInfo.metaData is filled for the alternate-home lookup
		// in getHomeLauncherPackages.
		return manager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
	}

	private static Signature getFirstSignature(PackageInfo packageInfo)
	{
		// Only the first signature is ever used for comparisons; missing info or an empty
		// signature array gives null.
		if (packageInfo == null || packageInfo.signatures == null
				|| packageInfo.signatures.length <= 0) return null;
		return packageInfo.signatures[0];
	}

	public static int getProcessState(RunningAppProcessInfo pi)
			throws IllegalAccessException, NoSuchFieldException
	{
		// Reads the processState field by reflection and leaves the checked exceptions to the
		// caller if the field is absent or cannot be read.
		return RunningAppProcessInfo.class.getDeclaredField("processState").getInt(pi);
	}

	private static Signature getAndroidSignature(PackageManager manager)
			throws PackageManager.NameNotFoundException
	{
		PackageInfo androidPkg =
				manager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
		return getFirstSignature(androidPkg);
	}

	/**
	 * パッケージがAndroidの署名によって署名されているかどうかを判別します。
	 * パッケージに署名がない場合はfalseを返します。
	 * @throws PackageManager.NameNotFoundException
	 */
	public static boolean isPlatformSigned(PackageManager manager,
			PackageInfo pkg) throws PackageManager.NameNotFoundException
	{
		// Once filled, the cache is reused, so later calls do not consult their own manager for
		// the platform signature; a NameNotFoundException leaves the cache null and is thrown on.
		if (cachedSignatures == null) cachedSignatures =
				new Signature[] { getAndroidSignature(manager) };
		Signature androdSignature = cachedSignatures[0];
		Signature firstSignature = getFirstSignature(pkg);
		// A package without a signature gives null here and so false, as does a platform package
		// without one.
		return androdSignature != null && androdSignature.equals(firstSignature);
	}

	/**
	 * 指定のパッケージ1と2の署名が一致するかどうかを判定します。
	 * パッケージ名が null の場合や判定に失敗した場合は false を返します。
	 */
	private static boolean hasMatchingSignature(PackageManager manager, String alternatePackage1,
	        String alternatePackage2)
	{
		if (alternatePackage1 == null || alternatePackage2 == null) return false;
		try
		{
			// Results of zero or above (a match, or neither package signed) count as matching;
			// negative results and any exception count as not.
			if (manager.checkSignatures(alternatePackage1, alternatePackage2) >= 0) return true;
		}
		catch (Exception e) { }
		return false;
	}

	/**
	 * アプリケーションがアクティブな管理者ではなく、アンインストール可能かどうかを
	 * 判別します。
	 */
	public static boolean isNotActiveAdmin(DevicePolicyManager manager, ApplicationInfo info)
	{
		// System apps report false before the admin list is consulted.
		if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) return false;
		List<ComponentName> activeAdmins = manager.getActiveAdmins();
		// With no active admins, no app is held back by admin status.
		if (activeAdmins == null) return true;
		for (ComponentName activeAdmin : activeAdmins)
		{
			String packageName = activeAdmin.getPackageName();
			if (packageName.equals(info.packageName)) return false;
		}
		return true;
	}

	/**
	 * システムアプリケーションが無効化、停止可能かを調べる。
	 */
	public static boolean isDisableableSystemApp(PackageManager m, ApplicationInfo info)
	{
		// Below API 14, and for any non-system app, the answer is always false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			return false;
		if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) return false;
		try
		{
			PackageInfo pInfo =
				m.getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES);
			// Home launchers and platform-signed packages give false; otherwise the enabled flag
			// decides, so an already disabled system app also gives false, as does any failure
			// such as a missing package.
			return getHomeLauncherPackages(m).contains(info.packageName) || isPlatformSigned(m, pInfo) ? false
			: info.enabled;
		}
		catch (Exception ignored) { return false; }

	}
}
