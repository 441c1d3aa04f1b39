package jp.co.quarorex.sppm.app_control;

import android.net.Uri;

class RestrictAppUris {

	/**
	 * The path here matches the table name that PackageRestrictList returns with this URI.
	 */
	static final Uri packagesUri = new Uri.Builder().scheme("content").authority("jp.co.quarorex.sppm.restrictapp").path("packages").build();
	static final Uri policyUri = new Uri.Builder().scheme("content").authority("jp.co.quarorex.sppm.restrictapp").path("policy").build();
	static final Uri settingsUri = new Uri.Builder().scheme("content").authority("jp.co.quarorex.sppm.restrictapp").path("settings").build();
	static final Uri eliminatePackagesUri = new Uri.Builder().scheme("content").authority("jp.co.quarorex.sppm.restrictapp").path("eliminate_packages").build();
	static final Uri notDisableablePackagesUri = new Uri.Builder().scheme("content").authority("jp.co.quarorex.sppm.restrictapp").path("not_disableable_packages").build();
	static final Uri excludedPackagesUri = new Uri.Builder().scheme("content").authority("jp.co.quarorex.sppm.restrictapp").path("excluded_packages").build();
	static final Uri uninstallBlockedPackagesUri = new Uri.Builder().scheme("content").authority("jp.co.quarorex.sppm.restrictapp").path("uninstall_blocked_packages").build();
	static final Uri hiddenPackagesUri = new Uri.Builder().scheme("content").authority("jp.co.quarorex.sppm.restrictapp").path("hidden_packages").build();
}
