/*
 * RestrictAppList bound to the excluded_packages table and its provider Uri; addPackage wraps each
 * name in an ExcludedPackageItem, so entries compare by package name.
 */
package jp.co.quarorex.sppm.app_control;

import android.net.Uri;

public class ExcludedPackages extends RestrictAppList {

    ExcludedPackages() {
    }

    ExcludedPackages(String... packages) {
        super(packages);
    }


    @Override
    public String getTableName() {
        return "excluded_packages";
    }


    @Override
    public boolean addPackage(String packageName) {
        return add(new ExcludedPackageItem(packageName));
    }


    @Override
    public Uri getContentUri() {
        return RestrictAppUris.excludedPackagesUri;
    }
}
