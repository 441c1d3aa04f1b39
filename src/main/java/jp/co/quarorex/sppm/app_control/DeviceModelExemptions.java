/*
 * Answers whether a package is exempt from restriction on the current device. The answer is a
 * lookup in a static map keyed by a pair of model string and SDK level, whose values are
 * package-name lists. The map is filled once in the static initializer before isExemptForModel can
 * run. It matches only the exact model and level, with no ranges and no fallback. Several keys
 * share the same list object, and many packages appear in more than one list, so a package's
 * exemption depends on which list each model-and-level pair points to.
 */
package jp.co.quarorex.sppm.app_control;

import android.os.Build;
import android.util.Pair;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Has only static members and no instance state; every answer depends on Build.MODEL,
 * Build.VERSION.SDK_INT and the map.
 */
class DeviceModelExemptions {
	/**
	 * Used as the value for a single key at SDK 24.
	 */
	private static final List daemonPackages = Arrays.asList(
			"com.sec.android.daemonapp",
			"com.samsung.android.lool",
			"com.sec.android.emergencylauncher"
			);
	/**
	 * Package-private, unlike the other lists; inside the map it is the value for a single key at
	 * SDK 28.
	 */
	static final List deviceOwnerPackages = Arrays.asList(
			"jp.co.sharp.android.kittingapp",
			"jp.co.sharp.android.deviceownerappmanager"
			);
	/**
	 * Shared as the value of many keys, so adding a package here exempts it on all of them at
	 * once.
	 */
	private static final List emergencyLauncherPackages = Arrays.asList(
			"com.sec.android.emergencylauncher"
			);
	/**
	 * A two-entry list whose first entry is also the whole of startupFlagOnlyPackages. One model
	 * maps to this list at SDK 23 and to the one-entry list at later levels, so the second package
	 * is exempt only at 23.
	 */
	private static final List startupFlagPackages = Arrays.asList(
			"com.sonyericsson.startupflagservice",
			"com.sonymobile.emergencymode"
			);
	private static final List startupFlagOnlyPackages = Arrays.asList(
			"com.sonyericsson.startupflagservice"
			);
	/**
	 * Also contains the startup-flag package, so keys mapped here exempt that package as well as
	 * the first one.
	 */
	private static final List ausharelinkPackages = Arrays.asList(
			"com.kddi.android.ausharelink",
			"com.sonyericsson.startupflagservice"
			);
	private static final List dolbyPackages = Arrays.asList(
			"com.dolby"
			);
	/**
	 * The next five lists overlap. One package appears in all of them, so it is exempt under every
	 * key mapped to any of these lists.
	 */
	private static final List feeluxPackages = Arrays.asList(
			"jp.co.sharp.android.feeluxhome",
			"jp.co.sharp.android.settingDefaultHome"
			);
	private static final List settingDefaultHomePackages = Arrays.asList(
			"jp.co.sharp.android.settingDefaultHome"
			);
	private static final List simpleHomePackages = Arrays.asList(
			"jp.co.sharp.android.feeluxhome",
			"com.nttdocomo.android.docomosimplehome",
			"jp.co.sharp.android.settingDefaultHome"
			);
	private static final List docomoSimpleHomePackages = Arrays.asList(
			"com.nttdocomo.android.docomosimplehome",
			"jp.co.sharp.android.settingDefaultHome"
			);
	private static final List kittingPackages = Arrays.asList(
			"jp.co.sharp.android.settingDefaultHome",
			"jp.co.sharp.android.kittingapp"
			);
	/**
	 * A one-entry subset of kittingPackages, used for a single key.
	 */
	private static final List kittingOnlyPackages = Arrays.asList(
			"jp.co.sharp.android.kittingapp"
			);
	/**
	 * Unlike the fixed lists, its contents are decided by LauncherPackageList.
	 */
	private static final List extraPackages = new LauncherPackageList();
	private static final List lgLauncherPackages = Arrays.asList(
			"com.kddi.android.auhomelauncher",
			"com.lge.launcher3",
			"com.android.LGSetupWizard"
			);
	/**
	 * Holds the same single entry as lgSetupWizardOnlyPackages, but as a separate list object.
	 */
	private static final List lgSetupWizardPackages = Arrays.asList(
			"com.android.LGSetupWizard"
			);
	private static final List lgStationPackages = Arrays.asList(
			"com.kddi.ux.station",
			"com.lge.sizechangable.musicwidget.widget",
			"com.android.LGSetupWizard"
			);
	private static final List lgSetupWizardOnlyPackages = Arrays.asList(
			"com.android.LGSetupWizard"
			);
	private static final List kyoceraEcoModePackages = Arrays.asList(
			"jp.kyocera.ecomode"
			);
	private static final List retailDemoPackages = Arrays.asList(
			"com.android.retaildemo"
			);
	private static final List lenovoKidozPackages = Arrays.asList(
		"com.kidoz.lenovo"
	);
	/**
	 * 端末モデルとSDKバージョンごとの除外パッケージリスト。
	 */
	private static HashMap modelExemptionMap = new HashMap();
	static {
		// Each model is listed once per SDK level it applies to. A model with entries for 29 and
		// 30 gets no exemption at 31.
		modelExemptionMap.put(Pair.create("SC-42A", 29), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-42A", 30), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-51A", 29), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-51B", 30), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-52A", 29), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-04J", 24), daemonPackages);
		modelExemptionMap.put(Pair.create("SC-04J", 26), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-01K", 26), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-02K", 26), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-03K", 26), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-01L", 27), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-02L", 27), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-02L", 28), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-03L", 28), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-03L", 29), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-01M", 28), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-02M", 28), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SC-02M", 29), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SCV46", 29), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SM-T720", 28), emergencyLauncherPackages);
		modelExemptionMap.put(Pair.create("SO-51A", 29), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-05G", 24), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-01J", 26), startupFlagOnlyPackages);
		// The same model maps to different lists at different levels, so the exempt set can shrink
		// when the SDK level rises.
		modelExemptionMap.put(Pair.create("SO-02J", 23), startupFlagPackages);
		modelExemptionMap.put(Pair.create("SO-02J", 24), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-02J", 26), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-03J", 25), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-03J", 26), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-04J", 25), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-04J", 26), startupFlagOnlyPackages);
		// A model with entries for 26 and 28 gets no exemption at 27, because lookups never fall
		// back to a nearby level.
		modelExemptionMap.put(Pair.create("SO-01K", 26), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-01K", 28), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-02K", 26), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-02K", 28), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-03K", 26), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-03K", 28), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-03K", 29), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-04K", 26), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-05K", 26), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-05K", 28), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-05K", 29), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-01L", 28), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-01L", 29), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-02L", 28), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SO-03L", 28), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("601SO", 24), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("701SO", 26), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("901SO", 29), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SOV33", 26), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SOV35", 25), ausharelinkPackages);
		modelExemptionMap.put(Pair.create("SOV35", 26), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SOV36", 26), ausharelinkPackages);
		modelExemptionMap.put(Pair.create("SOV36", 28), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SOV37", 26), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SOV37", 28), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SOV38", 26), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SOV39", 28), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("SOV43", 29), startupFlagOnlyPackages);
		modelExemptionMap.put(Pair.create("F-04H", 23), dolbyPackages);
		modelExemptionMap.put(Pair.create("F-04H", 25), dolbyPackages);
		modelExemptionMap.put(Pair.create("SH-02J", 24), feeluxPackages);
		modelExemptionMap.put(Pair.create("SH-03J", 25), settingDefaultHomePackages);
		modelExemptionMap.put(Pair.create("SH-03J", 26), settingDefaultHomePackages);
		modelExemptionMap.put(Pair.create("SH-03J", 28), settingDefaultHomePackages);
		modelExemptionMap.put(Pair.create("SH-04H", 24), simpleHomePackages);
		modelExemptionMap.put(Pair.create("SH-04H", 26), docomoSimpleHomePackages);
		modelExemptionMap.put(Pair.create("SH-01K", 25), settingDefaultHomePackages);
		modelExemptionMap.put(Pair.create("SH-01K", 26), settingDefaultHomePackages);
		modelExemptionMap.put(Pair.create("SH-01K", 28), settingDefaultHomePackages);
		modelExemptionMap.put(Pair.create("SH-03K", 26), settingDefaultHomePackages);
		modelExemptionMap.put(Pair.create("SH-03K", 28), settingDefaultHomePackages);
		modelExemptionMap.put(Pair.create("SH-03K", 29), settingDefaultHomePackages);
		modelExemptionMap.put(Pair.create("SH-01L", 27), settingDefaultHomePackages);
		modelExemptionMap.put(Pair.create("SH-01L", 28), settingDefaultHomePackages);
		modelExemptionMap.put(Pair.create("SH-04L", 28), settingDefaultHomePackages);
		modelExemptionMap.put(Pair.create("SH-02M", 28), kittingPackages);
		modelExemptionMap.put(Pair.create("SH-02M", 29), kittingPackages);
		modelExemptionMap.put(Pair.create("SH-02M", 30), kittingPackages);
		modelExemptionMap.put(Pair.create("SH-41A", 30), kittingPackages);
		modelExemptionMap.put(Pair.create("SH-53A", 30), kittingPackages);
		modelExemptionMap.put(Pair.create("SHG03", 30), kittingPackages);
		modelExemptionMap.put(Pair.create("SH-M08", 28), kittingPackages);
		modelExemptionMap.put(Pair.create("SH-M15", 29), kittingPackages);
		modelExemptionMap.put(Pair.create("SHV45", 29), kittingOnlyPackages);
		modelExemptionMap.put(Pair.create("907SH", 28), deviceOwnerPackages);
		// This model's two levels point to unrelated lists, so what is exempt at 28 says nothing
		// about 29.
		modelExemptionMap.put(Pair.create("907SH", 29), extraPackages);
		modelExemptionMap.put(Pair.create("LGT31", 23), lgLauncherPackages);
		modelExemptionMap.put(Pair.create("LGT31", 24), lgSetupWizardPackages);
		modelExemptionMap.put(Pair.create("LGT32", 23), lgStationPackages);
		modelExemptionMap.put(Pair.create("L-03K", 27), lgSetupWizardOnlyPackages);
		modelExemptionMap.put(Pair.create("L-03K", 28), lgSetupWizardOnlyPackages);
		modelExemptionMap.put(Pair.create("L-01L", 28), lgSetupWizardOnlyPackages);
		modelExemptionMap.put(Pair.create("KYV35", 23), kyoceraEcoModePackages);
		modelExemptionMap.put(Pair.create("Nexus 5X", 26), retailDemoPackages);
		modelExemptionMap.put(Pair.create("Lenovo TB-X605L", 27), lenovoKidozPackages);
		modelExemptionMap.put(Pair.create("Lenovo TB-X605L", 28), lenovoKidozPackages);
		// The last key; entries can be added anywhere in this block because lookup order does not
		// matter.
		modelExemptionMap.put(Pair.create("d-41A",30), settingDefaultHomePackages);
	}
	/**
	 * 現在の端末モデルとSDKバージョンで除外対象のパッケージか確認する。
	 *
	 * @param predicate パッケージ名
	 * @return 該当する場合にtrue
	 */
	static boolean isExemptForModel(String predicate) {
		// Pair.create boxes SDK_INT to Integer, and Pair.equals compares both members with equals.
		// A newly created pair therefore finds a stored key with the same model string (matched
		// case-sensitively) and level.
		Pair pair = Pair.create(Build.MODEL, Build.VERSION.SDK_INT);
		// containsKey guards the get, so a model and level missing from the map return false. A
		// matching key still returns false when the package is not in its list.
		return modelExemptionMap.containsKey(pair) && ((List) modelExemptionMap.get(pair)).contains(predicate);
	}
}
