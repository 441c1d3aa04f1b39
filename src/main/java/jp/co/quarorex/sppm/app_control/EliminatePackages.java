package jp.co.quarorex.sppm.app_control;

import android.net.Uri;

public class EliminatePackages extends RestrictAppList {

    EliminatePackages() {
    }

    EliminatePackages(String... packages) {
        super(packages);
    }

    @Override
    public String getTableName() {
        return "eliminate_packages";
    }


    /**
     * Entries are EliminatePackageEntry, which isAllPackages casts to.
     */
    @Override
    public boolean addPackage(String packageName) {
        return add(new EliminatePackageEntry(packageName));
    }


    @Override
    public Uri getContentUri() {
        return RestrictAppUris.eliminatePackagesUri;
    }


    // True when the list holds only the "allpackages" entry.
    public boolean isAllPackages() {
        // A single entry named allpackages stands for every package. Any second entry means the
        // list is not all packages.
        return size() == 1 && ((EliminatePackageEntry)get(0)).getTableName().equals("allpackages");
    }
}
