/*
 * A RestrictAppList for the packages table. addPackage wraps each name in a PackageEntry, so the
 * varargs constructor fills the list, and the list is paired with the packages content URI.
 */
package jp.co.quarorex.sppm.app_control;

import android.net.Uri;

public class PackageRestrictList extends RestrictAppList {

	PackageRestrictList() {
		super();
	}
	
	PackageRestrictList(String... packages) {
		super(packages);
	}
	
	@Override
	public boolean addPackage(String packageName) {
		return add(new PackageEntry(packageName));
	}
	
	@Override
	public Uri getContentUri() {
		return RestrictAppUris.packagesUri;
	}
	
	@Override
	public String getTableName() {
		return "packages";
	}
}
