/*
 * RestrictAppList for the "not_disableable_packages" table whose content URI is
 * RestrictAppUris.notDisableablePackagesUri. Each added package is wrapped in a
 * NotDisableableEntry before it is stored.
 */
package jp.co.quarorex.sppm.app_control;

import android.net.Uri;

public class NotDisableablePackagesTable extends RestrictAppList {

    NotDisableablePackagesTable() {
    }

    NotDisableablePackagesTable(String... packages) {
        super(packages);
    }

    @Override
    public String getTableName() {
        return "not_disableable_packages";
    }

    @Override
    public boolean addPackage(String packageName) {
        // Returns whatever add reports for the wrapped entry.
        return add(new NotDisableableEntry(packageName));
    }

    @Override
    public Uri getContentUri() {
        return RestrictAppUris.notDisableablePackagesUri;
    }
}
