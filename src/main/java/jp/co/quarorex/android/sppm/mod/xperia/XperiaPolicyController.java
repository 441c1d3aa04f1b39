/*
 * Applies device-management settings through the DevicePolicies API and turns a stored app
 * restriction policy into package list updates. Most methods follow one pattern: check a gate in
 * MdmPolicies, call DevicePolicies, then log any failure and either swallow it or, when
 * failOnError is set, rethrow it as UnsupportedOperationException. applyAllPolicies picks the
 * lock-state policy, the stored policy or a fallback. Each one runs through private helpers that
 * sort installed packages into sets and push those sets with addAppsToList and removeAppsFromList.
 */
package jp.co.quarorex.android.sppm.mod.xperia;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.sonymobile.enterprise.DevicePolicies;

import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.quarorex.sppm.app_control.AppControlHelper;
import jp.co.quarorex.sppm.app_control.PackageFilter;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.PolicyType;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;
import jp.co.quarorex.sppm.app_control.RestrictAppsBroadcastHelper;
import jp.co.quarorex.sppm.device_control.DevPolicy;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.linkage.LinkagePackages;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.RestrictAppLockPolicy;

public class XperiaPolicyController {
	static final List deviceMethodNames;

	private final DevicePolicies policies;
	private final boolean failOnError;
	/**
	 * Passed to MdmPolicies.isPolicyAllowedWithValue by the gated setters. The list methods use
	 * isPolicyAllowed instead, which takes no checker.
	 */
	private final DevicePolicyController policyChecker;

	/**
	 * Sorts each installed package into one of three sets. Because of the explicit empty else, the
	 * next else belongs to the outer test. An unprotected non-system app goes into the first set,
	 * and an unprotected system app is skipped. A protected app goes into the first set if
	 * filter.canUse allows it. Otherwise it goes into the second set if it is a system app, or the
	 * third if not.
	 */
	private void applyAppPolicy(final ComponentName who, final Context context,
			final PackageFilter filter) {
		final Set blacklistedPackages = new HashSet();
		final Set removablePackages = new HashSet();
		final Set nonRemovablePackages = new HashSet();
		final PackageManagerWrapper pm = new PackageManagerWrapper(context
				.getPackageManager());
		final XperiaAppFilter xperiaFilter = new XperiaAppFilter(context, pm);
		for (ApplicationInfo applicationInfo : (List<ApplicationInfo>) pm
				.getInstalledApplications(512)) {
			final String packageName1 = applicationInfo.packageName;
			if (!xperiaFilter.isProtected(packageName1))
				if (!AppControlHelper.isSystemApp(applicationInfo))
					blacklistedPackages.add(packageName1);
				else;
			else if (filter.canUse(packageName1, xperiaFilter))
				blacklistedPackages.add(packageName1);
			else if (AppControlHelper.isSystemApp(applicationInfo))
				removablePackages.add(packageName1);
			else
				nonRemovablePackages.add(packageName1);
		}

		// Watched packages join the first set whatever the filter decided. Such a package that is
		// also in the second set is added to list 1, removed from list 0, then added back to list
		// 0 by the later call.
		final String[] watchedPackages = LinkagePackages.getWatchedPackages();
		final int count = watchedPackages.length;
		for (int index = 0; index < count; ++index) {
			final String packageName2 = watchedPackages[index];
			blacklistedPackages.add(packageName2);
		}
		// Empty sets are skipped, so no list call gets an empty array. For example, an unprotected
		// non-system app ends up on list 1 and off list 0.
		if (!blacklistedPackages.isEmpty()) {
			final String[] temp = (String[]) blacklistedPackages
					.toArray(new String[blacklistedPackages.size()]);
			addAppsToList(who, temp, 1);
			removeAppsFromList(who, temp, 0);
		}
		if (!removablePackages.isEmpty()) {
			final String[] temp2 = (String[]) removablePackages
					.toArray(new String[removablePackages.size()]);
			addAppsToList(who, temp2, 0);
		}
		if (!nonRemovablePackages.isEmpty()) {
			final String[] temp3 = (String[]) nonRemovablePackages
					.toArray(new String[nonRemovablePackages.size()]);
			removeAppsFromList(who, temp3, 1);
		}
	}

	/**
	 * Fallback used when no stored policy exists. It clears list 1 completely, then takes every
	 * protected installed package off list 0. Unprotected packages keep whatever list 0 state they
	 * had.
	 */
	private void applyFilteredAppList(final ComponentName who, final Context context) {
		final PackageManagerWrapper pm = new PackageManagerWrapper(context.getPackageManager());
		final XperiaAppFilter xperiaFilter = new XperiaAppFilter(context, pm);
		removeAllAppsFromList(who, 1);
		final Set removedPackages = new HashSet();
		for (ApplicationInfo applicationInfo : (List<ApplicationInfo>) pm
				.getInstalledApplications(512)) {
			final String packageName = applicationInfo.packageName;
			if (xperiaFilter.isProtected(packageName))
				removedPackages.add(packageName);
		}
		removeAppsFromList(who, ((String[]) removedPackages
				.toArray(new String[removedPackages.size()])), 0);
	}

	/**
	 * Looks only at non-system apps, so system apps keep any list 4 entry they already have. A
	 * package for which policy.canUninstall returns false is added to list 4, and one for which it
	 * returns true is removed from it.
	 */
	private void applyUninstallPolicy(final ComponentName who, final Context context,
			final RestrictAppPolicy policy) {
		final Set removables = new HashSet();
		final Set nonRemovables = new HashSet();
		for (ApplicationInfo applicationInfo : (List<ApplicationInfo>) getInstalledApps(context)) {
			final String packageName = applicationInfo.packageName;
			if (!AppControlHelper.isSystemApp(applicationInfo))
				if (!policy.canUninstall(packageName))
					removables.add(packageName);
				else
					nonRemovables.add(packageName);
		}
		if (!removables.isEmpty()) {
			addAppsToList(who, ((String[]) removables
					.toArray(new String[removables.size()])), 4);
		}
		if (!nonRemovables.isEmpty()) {
			removeAppsFromList(who, ((String[]) nonRemovables
					.toArray(new String[nonRemovables.size()])), 4);
		}
	}

	/**
	 * Used for policy types other than WHITELIST. It clears list 1, then adds to list 0 the
	 * protected packages that policy.canUse rejects and removes from list 0 the protected packages
	 * it accepts.
	 */
	private void applyUsePolicy(final ComponentName who, final Context context,
			final RestrictAppPolicy policy) {
		removeAllAppsFromList(who, 1);
		final Set removedPackages = new HashSet();
		final Set addedPackages = new HashSet();
		final PackageManagerWrapper pm = new PackageManagerWrapper(context.getPackageManager());
		final XperiaAppFilter xperiaFilter = new XperiaAppFilter(context, pm);
		for (final ApplicationInfo applicationInfo : (List<ApplicationInfo>) pm.getInstalledApplications(512)) {
			final String packageName = applicationInfo.packageName;
			// The else pairs with the inner test, so an unprotected package falls through both
			// branches and is never touched here, unlike in applyAppPolicy.
			if (xperiaFilter.isProtected(packageName))
				if (!policy.canUse(packageName, xperiaFilter))
					removedPackages.add(packageName);
				else
					addedPackages.add(packageName);
		}
		if (!removedPackages.isEmpty()) {
			addAppsToList(who, ((String[]) removedPackages
					.toArray(new String[removedPackages.size()])), 0);
		}
		if (!addedPackages.isEmpty())
			removeAppsFromList(who, ((String[]) addedPackages
					.toArray(new String[addedPackages.size()])), 0);
	}

	private void clearUninstallList(final ComponentName who, final Context context) {
		removeAllAppsFromList(who, 4);
	}

	private List getInstalledApps(final Context context) {
		final PackageManagerWrapper pm = new PackageManagerWrapper(context.getPackageManager());
		return pm.getInstalledApplications(512);
	}

	/**
	 * Matches on the name alone, so any overload counts. It answers false for every name when
	 * DevicePolicies couldn't be reflected.
	 */
	static boolean hasDeviceMethod(final String methodName) {
		return deviceMethodNames.contains(methodName);
	}

	/**
	 * Returns without touching the list when MdmPolicies disallows list edits, as the other two
	 * list methods also do. With failOnError false, a failed call is only logged, so the private
	 * helpers carry on with their remaining list updates.
	 */
	public void addAppsToList(final ComponentName who, final String[] packageNames,
			final int packageListType) {
		if (!MdmPolicies.isPolicyAllowed(UsesPolicy.USES_POLICY_BLACK_AND_WHITE_LIST_ADD_REMOVE)) {
			return;
		}
		try {
			policies.addApplicationsToList(who, packageNames, packageListType);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	/**
	 * In the locked state on API 26 and above, the lock policy goes through applyAppPolicy and the
	 * method returns early, so neither the stored policy nor list 4 is processed. Otherwise the
	 * policy stored under id 1L chooses the path. If there is none, the fallback runs and then
	 * list 4 is cleared.
	 */
	public void applyAllPolicies(final Context context) {
		// Checked first, so when list edits are disallowed nothing below runs, not even the
		// foreground-service start.
		if (!MdmPolicies
				.isPolicyAllowed(UsesPolicy.USES_POLICY_BLACK_AND_WHITE_LIST_ADD_REMOVE)) {
			return;
		}
		final ComponentName who = new DeviceReceiver().getWho(context);
		context.getPackageManager();
		// The foreground service is started first when it is not running (API 26+).
		if (!PolicyUtils2.shouldRestartForeground(context)) {
			PolicyUtils2.startForegroundByMode(context);
		}
		if (Build.VERSION.SDK_INT >= 26) {
			final LockStateManager lockStateManager = new LockStateManager(
					context);
			if (lockStateManager.isLockedState()) {
				applyAppPolicy(who, context, new RestrictAppLockPolicy(context));
				return;
			}
		}
		final RestrictAppPolicy policy = new PolicyRepository(context)
				.loadPolicy(1L);
		if (policy != null) {
			// WHITELIST uses the same three-way sorting as the lock policy. Any other type uses
			// applyUsePolicy.
			if (policy.getType().equals(PolicyType.WHITELIST))
				applyAppPolicy(who, context, policy);
			else
				applyUsePolicy(who, context, policy);
			if (policy.isUseMdmLauncher()) {
				RestrictAppsBroadcastHelper.sendUpdateBroadcast(context, false);
			}
			applyUninstallPolicy(who, context, policy);
		} else {
			applyFilteredAppList(who, context);
			clearUninstallList(who, context);
		}
	}

	public XperiaPolicyController(final Context context) {
		this(context, false);
	}

	/**
	 * A failure building DevicePolicies or the checker is rethrown whatever failOnError says,
	 * because the final fields can't be left unset. The flag only affects later calls.
	 */
	public XperiaPolicyController(final Context context, final boolean failOnError) {
		try {
			this.policies = new DevicePolicies(context);
			this.failOnError = failOnError;
			this.policyChecker = new DevicePolicyController(context);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			throw new UnsupportedOperationException(e);
		}
	}

	public void setScreenSleepDisabled(final ComponentName who,
			final boolean value) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_SCREEN_SLEEP)) {
			return;
		}
		try {
			// Reading first means the setter runs only when the value actually changes. A failing
			// read skips the write and goes straight to the handler.
			if (policies.isScreenSleepDisabled(who) != value) {
				policies.setScreenSleepDisabled(who, value);
			}
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	public void setScreenshotDisabled(final ComponentName who,
			final boolean screenshotDisabled) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_SCREENSHOT)) {
			return;
		}
		try {
			// Written unconditionally, unlike the setters that compare the current value first.
			policies.setScreenshotDisabled(who, screenshotDisabled);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	/**
	 * Not gated by MdmPolicies. When recording is true, all shared small-app packages go onto list
	 * 0. When it is false they come off list 0, but while screenshots are disabled only the subset
	 * from toClipperFilteredArray is removed, and the rest stay listed.
	 */
	public void setScreenshotExemptApps(final Context context,
			final ComponentName who, final boolean recording) {
		try {
			final List sharedApps = MdmPolicies
					.findSharedSmallAppPackages(new PackageManagerWrapper(
							context));
			final String[] list = (String[]) sharedApps.toArray(new String[sharedApps.size()]);
			if (recording) {
				policies.addApplicationsToList(who, list, 0);
			} else {
				String[] list2 = null;
				if (policies.isScreenshotDisabled(who)) {
					list2 = MdmPolicies.toClipperFilteredArray(sharedApps);
				} else {
					list2 = list;
				}
				policies.removeApplicationsFromList(who, list2, 0);
			}
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	/**
	 * No MdmPolicies gate applies here, and the value is written even when it is unchanged.
	 */
	public void setSettingsDisabled(final ComponentName who, final boolean value) {
		try {
			policies.setSettingsDisabled(who, value);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	public void setSystemUIDisabled(final ComponentName who, final int status) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_SYSTEM_UI)) {
			return;
		}
		try {
			// Compares the whole int, so any differing status triggers a write.
			if (policies.getSystemUIDisabled(who) != status) {
				policies.setSystemUIDisabled(who, status);
			}
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	public void setUsbDebuggingDisabled(final ComponentName who,
			final boolean disableUsbDebugging) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_USB_DEBUG)) {
			return;
		}
		try {
			policies.setUsbDebuggingDisabled(who, disableUsbDebugging);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	public void setUsbMassStorageDisabled(final ComponentName who,
			final boolean blocked) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_USB_MASS_STORAGE)) {
			return;
		}
		try {
			policies.setUsbMassStorageDisabled(who, blocked);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	public void setVolumeDisabled(final ComponentName who, final boolean disabled) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_VOLUME_BUTTONS)) {
			return;
		}
		try {
			if (policies.isVolumeDisabled(who) != disabled) {
				policies.setVolumeDisabled(who, disabled);
			}
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	static {
		// getMethods returns public methods, inherited ones included. If DevicePolicies can't be
		// loaded, the Throwable is caught and the list stays empty.
		deviceMethodNames = new ArrayList();
		try {
			final Method[] methods = DevicePolicies.class.getMethods();
			for (final Method method : methods) {
				XperiaPolicyController.deviceMethodNames.add(method.getName());
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Only turns auto boot mode off, and only while it is reported on. No path here enables it.
	 */
	public void clearAutoBootMode(final ComponentName who) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_AUTO_BOOT_MODE)) {
			return;
		}
		try {
			if (policies.isAutoBootModeEnabled(who)) {
				policies.setAutoBootMode(who, false);
			}
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	/**
	 * Not gated. False comes back both when non-market apps are allowed and when the read fails
	 * with failOnError off.
	 */
	public boolean isNonMarketAppsDisabled(final ComponentName who) {
		try {
			return policies.isNonMarketAppsDisabled(who);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
		return false;
	}

	/**
	 * False also comes back when the gate disallows the read or the read fails, so false does not
	 * prove that settings are enabled.
	 */
	public boolean isSettingsDisabled(final ComponentName who) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_SETTINGS)) {
			return false;
		}
		try {
			return policies.isSettingsDisabled(who);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
		return false;
	}

	/**
	 * Clears one whole list type. The applyAllPolicies paths use it on list 1 and list 4.
	 */
	public void removeAllAppsFromList(final ComponentName who, final int packageListType) {
		if (!MdmPolicies
				.isPolicyAllowed(UsesPolicy.USES_POLICY_BLACK_AND_WHITE_LIST_ADD_REMOVE)) {
			return;
		}
		try {
			policies.removeAllApplicationsFromList(who, packageListType);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	public void removeAppsFromList(final ComponentName who, final String[] packageNames,
			final int packageListType) {
		if (!MdmPolicies
				.isPolicyAllowed(UsesPolicy.USES_POLICY_BLACK_AND_WHITE_LIST_ADD_REMOVE)) {
			return;
		}
		try {
			this.policies.removeApplicationsFromList(who, packageNames,
					packageListType);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	public void setAddUserDisabled(final ComponentName who, final boolean disabled) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_ADDING_GUEST_USER)) {
			return;
		}
		try {
			policies.setAddUserDisabled(who, disabled);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	public void setBluetoothPermission(final ComponentName who, final int permission) {
		try {
			this.policies.setBluetoothPermission(who, permission);
		} catch (Throwable t) {
			Logger.warnStackTrace(t);
			if (this.failOnError) {
				throw new UnsupportedOperationException(t);
			}
		}
	}

	/**
	 * Sets permission 2 when Bluetooth isn't allowed. When it is allowed, it sets 1 if the
	 * profiles include "HANDSFREE" and 0 for any other profiles, an empty array included. When it
	 * is allowed but getBluetoothProfiles returns null, no permission is set at all.
	 */
	public void applyBluetoothPolicy(final ComponentName who, final DevPolicy devPolicy) {
		if (devPolicy.isAllowBluetooth()) {
			final String[] bluetoothProfiles = devPolicy.getBluetoothProfiles();
			if (bluetoothProfiles != null) {
				boolean headsetOnly = false;
				for (int length = bluetoothProfiles.length, i = 0; i < length; ++i) {
					if (bluetoothProfiles[i].equals("HANDSFREE")) {
						headsetOnly = true;
						break;
					}
				}
				if (headsetOnly) {
					setBluetoothPermission(who, 1);
				} else {
					setBluetoothPermission(who, 0);
				}
			}
		} else {
			setBluetoothPermission(who, 2);
		}
	}

	/**
	 * Adds the emergency-mode package to list 0 or removes it. There is no gate and no read of the
	 * current state, so every call reaches the API.
	 */
	public void setEmergencyModeListed(final ComponentName who,
			final boolean listed) {
		try {
			if (listed) {
				policies.addApplicationsToList(who,
						new String[] { "com.sonymobile.emergencymode" }, 0);
			} else {
				policies.removeApplicationsFromList(who,
						new String[] { "com.sonymobile.emergencymode" }, 0);
			}
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	public void setFactoryResetDisabled(final ComponentName who, final int status) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_FACTORY_RESET)) {
			return;
		}
		try {
			// Reads the current value without who, then writes only when it differs from status.
			final int factoryResetDisabled = policies.getFactoryResetDisabled();
			if (factoryResetDisabled != status) {
				policies.setFactoryResetDisabled(who, status);
			}
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	public void setLoaderModeOsvExecutionDisabled(final ComponentName who,
			final boolean disabled) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_OSV_EXECUTION)) {
			return;
		}
		try {
			if (policies.isLoaderModeOsvExecutionDisabled(who) != disabled) {
				policies.setLoaderModeOsvExecutionDisabled(who, disabled);
			}
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	/**
	 * Locks only when there is no status map or the map holds no non-null entry for packageName,
	 * so a package already present is not locked again.
	 */
	public void lockTopActivity(final ComponentName who, final String packageName) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_LOCK_TOP_ACTIVITY)) {
			return;
		}
		try {
			final Map lockTopActivityStatus = policies
					.getLockTopActivityStatus(who);
			if (lockTopActivityStatus == null
					|| (lockTopActivityStatus != null && lockTopActivityStatus
							.get(packageName) == null)) {
				policies.lockTopActivity(who, packageName);
			}
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	public void setMountingExternalStorageDisabled(final ComponentName who,
			final boolean disabled) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_MOUNTING_EXTERNAL_STORAGE)) {
			return;
		}
		try {
			policies.setMountingExternalStorageDisabled(who, disabled);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	public void setNonMarketAppsDisabled(final ComponentName who,
			final boolean disabled) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_NON_MARKET_APPS)) {
			return;
		}
		try {
			policies.setNonMarketAppsDisabled(who, disabled);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	/**
	 * Same add-or-remove pattern as setEmergencyModeListed, but applied to
	 * MdmPolicies.UPDATE_PACKAGE_ARRAY, and also ungated.
	 */
	public void setDefaultAppsListed(final ComponentName who,
			final boolean listed) {
		try {
			if (listed) {
				policies.addApplicationsToList(who,
						MdmPolicies.UPDATE_PACKAGE_ARRAY, 0);
			} else {
				policies.removeApplicationsFromList(who,
						MdmPolicies.UPDATE_PACKAGE_ARRAY, 0);
			}
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	public void setRebootAndShutdownDisabled(final ComponentName who,
			final boolean disabled) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_REBOOT_AND_SHUTDOWN)) {
			return;
		}
		try {
			if (policies.isRebootAndShutdownDisabled(who) != disabled) {
				policies.setRebootAndShutdownDisabled(who, disabled);
			}
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	/**
	 * The signer certificate path is loaded only when the value must change, then passed to the
	 * write. A failure while loading it goes to the same handler as the API calls.
	 */
	public void setSafeModeDisabled(final Context context,
			final ComponentName who, boolean disabled) {
		if (!MdmPolicies.isPolicyAllowedWithValue(policyChecker,
				UsesPolicy.USES_POLICY_DISABLE_SAFE_MODE)) {
			return;
		}
		try {
			if (policies.isSafeModeDisabled(who) != disabled) {
				final java.security.cert.CertPath loadSignerCertPath = MdmPolicies
						.loadSignerCertPath(context);
				policies.setSafeModeDisabled(who, disabled, loadSignerCertPath);
			}
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}
}
