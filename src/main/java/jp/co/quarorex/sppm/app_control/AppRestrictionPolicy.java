/*
 * Chooses a RestrictionMode for one package by checking rules in a fixed priority order. A
 * per-package value from RestrictTypeProvider is read first. Fixed package lists, model exemptions
 * and the home and launcher sets from LauncherPackageRegistry can then override it. The value is
 * finally adjusted by Android version and by whether the profile is managed. Earlier checks return
 * immediately, so moving a check changes which rule wins.
 */
package jp.co.quarorex.sppm.app_control;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

import app.util.PackageManagerWrapper;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * アプリの制限タイプの判定を行う。
 */
@TargetApi(23)
public class AppRestrictionPolicy {
	/**
	 * 制限しないパッケージ。
	 */
	private List protectedPackages = new DefaultEliminatePackages(this);
	/**
	 * ブロック対象のパッケージ。
	 */
	private List storePackages = Arrays.asList(
			"com.android.vending"
			);
	/**
	 * AGS-L09でブロック対象になるパッケージ。
	 */
	private List systemManagerPackages = Arrays.asList(
			"com.huawei.systemmanager",
			"com.android.systemui"
			);
	/**
	 * 電話関連のパッケージ。
	 */
	static final List dialerPackages = Arrays.asList(
			"com.android.phone",
			"com.android.dialer",
			"com.google.android.dialer",
			"com.sonymobile.android.dialer",
			"com.asus.contacts"
			);
	/**
	 * Consulted only on the branch for versions below 24, where a listed package is turned into
	 * BLOCK.
	 */
	private List settingsPackages = Arrays.asList(
			"com.android.settings");
	/**
	 * キャリアアプリの更新に関するおもなパッケージ。
	 */
	static final List carrierUpdatePackages = Arrays.asList(
			"com.nttdocomo.android.osv",
			"com.wssyncmldm"
			);
	/**
	 * 省電力・緊急モード関連のパッケージ。
	 */
	static final List epsModePackages = Arrays.asList(
			"com.nttdocomo.android.epsmodecontrol",
			"com.sonymobile.emergencymode"
			);
	/**
	 * Android 7未満で非表示にするパッケージ。
	 */
	private List legacyHiddenPackages = new DefaultNotDisableablePackages(this);
	/**
	 * Android 7で一時停止にするパッケージ。
	 */
	private List api24SuspendPackages = new DefaultExcludedPackages(this);
	/**
	 * Android 7以降で一時停止の代わりにブロックするパッケージ。
	 */
	private List suspendBlockPackages = new SystemPackageListA(this);
	/**
	 * Android 8以降で一時停止にするパッケージ。
	 */
	private List api26SuspendPackages = new DefaultExemptPackages(this);
	/**
	 * Android 8以降のManagedProfileで制限しないパッケージ。
	 */
	private List api26ExemptPackages = new SystemPackageListB(this);

	/**
	 * Supplies the per-package mode that resolveRestrictType starts from and may rewrite.
	 */
	private RestrictTypeProvider restrictTypeProvider;
	/**
	 * Answers the home and launcher membership checks used throughout resolveRestrictType.
	 */
	private LauncherPackageRegistry packageLists;
	public AppRestrictionPolicy(RestrictTypeProvider restrictTypeProvider, LauncherPackageRegistry packageLists) {
		this.restrictTypeProvider = restrictTypeProvider;
		this.packageLists = packageLists;
	}
	/**
	 * 制限のタイプを決定する。
	 * @param packageName アプリのパッケージ名
	 * @param isManagedProfile ManagedProfileの場合にtrue
	 * @return 制限のタイプ
	 */
	public RestrictionMode resolveRestrictType(String packageName, boolean isManagedProfile) {
		// 個別設定。
		RestrictionMode specificValue = restrictTypeProvider.getRestrictType(packageName);
		// FORCE_HIDDEN wins before every protection list, so even a protected or home package ends
		// up hidden.
		if (specificValue == RestrictionMode.FORCE_HIDDEN) {
			return RestrictionMode.FORCE_HIDDEN;
		}
		// Both protection sources yield NOT_RESTRICT before any home, store or version rule can
		// apply.
		if (protectedPackages.contains(packageName) || DeviceModelExemptions.isExemptForModel(packageName)) {
			return RestrictionMode.NOT_RESTRICT;
		}
		if (packageLists.inHomePackages(packageName)) {
			return RestrictionMode.HIDDEN;
		}
		if (storePackages.contains(packageName)) {
			return RestrictionMode.BLOCK;
		}
		if (systemManagerPackages.contains(packageName)
			&& Build.MODEL.equals("AGS-L09")) {
			return RestrictionMode.BLOCK;
		}
		// A HIDDEN request is checked against the device policy through isEliminated. When that
		// reports false and the package has no launch intent or is missing from the launcher set,
		// the request is lowered to SUSPEND. The version branches below may then change that
		// SUSPEND again.
		if (specificValue == RestrictionMode.HIDDEN) {
			DevicePolicyManager devicePolicyManager = (DevicePolicyManager) SppmApplication.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
			DevicePolicyAppHider app = new DevicePolicyAppHider(devicePolicyManager, new PermissiveRestrictionChecker());
			boolean isHidden = app.isEliminated(packageName);
			if (!isHidden) {
				PackageManagerWrapper packageManager = new PackageManagerWrapper(SppmApplication.getAppContext());
				Intent intent = packageManager.getLaunchIntent(packageName);
				if (intent == null || !packageLists.inLauncherPackages(packageName)) {
					// 非表示の代わりに一時停止にする。
					specificValue = RestrictionMode.SUSPEND;
				}
			}
		}
		// From version 26, a managed profile ignores specificValue. The result is NOT_RESTRICT for
		// exempt packages, otherwise HIDDEN or SUSPEND depending on the current device-policy
		// state.
		if (Build.VERSION.SDK_INT >= 26) {
			// Android 8以降
			if (isManagedProfile) {
				if (api26ExemptPackages.contains(packageName) || packageLists.inHomePackages(packageName)) {
					return RestrictionMode.NOT_RESTRICT;
				}
				DevicePolicyManager devicePolicyManager = (DevicePolicyManager) SppmApplication.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
				DevicePolicyAppHider app = new DevicePolicyAppHider(devicePolicyManager, new PermissiveRestrictionChecker());
				boolean isHidden = app.isEliminated(packageName);
				if (isHidden) {
					return RestrictionMode.HIDDEN;
				}
				return RestrictionMode.SUSPEND;
			}
			if (api26SuspendPackages.contains(packageName)) {
				return RestrictionMode.SUSPEND;
			}
			// SUSPEND is raised to BLOCK only for packages in suspendBlockPackages; other packages
			// keep SUSPEND.
			if (suspendBlockPackages.contains(packageName) && specificValue == RestrictionMode.SUSPEND) {
				return RestrictionMode.BLOCK;
			}
		} else if (Build.VERSION.SDK_INT >= 24) {
			// Android 7
			if (api24SuspendPackages.contains(packageName)) {
				return RestrictionMode.SUSPEND;
			}
			if (suspendBlockPackages.contains(packageName) && specificValue == RestrictionMode.SUSPEND) {
				return RestrictionMode.BLOCK;
			}
		} else {
			// Android 6
			if (legacyHiddenPackages.contains(packageName)) {
				return RestrictionMode.HIDDEN;
			}
			if (settingsPackages.contains(packageName) || specificValue == RestrictionMode.SUSPEND) {
				return RestrictionMode.BLOCK;
			}
		}
		// Reached when no list rule applied, so the per-package value, possibly lowered to
		// SUSPEND, is returned.
		return specificValue;
	}
}
