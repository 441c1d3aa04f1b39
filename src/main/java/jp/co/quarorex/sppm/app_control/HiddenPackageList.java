/*
 * A RestrictAppList stored in the hidden_packages table at RestrictAppUris.hiddenPackagesUri,
 * whose entries are PackagePolicyEntry objects.
 */
package jp.co.quarorex.sppm.app_control;

import android.net.Uri;

public class HiddenPackageList extends RestrictAppList {

	HiddenPackageList(String... packages) {
		super(packages);
	}

	HiddenPackageList() {
	}

	@Override
	public String getTableName() {
		return "hidden_packages";
	}

	@Override
	public Uri getContentUri() {
		return RestrictAppUris.hiddenPackagesUri;
	}

	@Override
	public boolean addPackage(String predicate) {
		// Duplicates are possible, since this is a plain add.
		return add(new PackagePolicyEntry(predicate));
	}

}
