/*
 * Decides which installed apps this home screen shows. loadAllowedPackages must run before
 * loadApps, isAllowed or addNewAppsToWorkspace, because it fills the allowedPackages set they all
 * read. It takes the allowed set from policy id 1 when that policy exists. Otherwise it uses
 * PolicyUtils2's package names plus this app's own package. Either way it tells home which policy
 * applied. loadApps then turns the allowed launcher activities into AppItem entries kept in apps.
 */
package jp.co.quarorex.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import app.util.PackageManagerWrapper;
import app.util.PolicyUtils;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;

public class AppListManager {
    private SppmHome home;
    /**
     * Null until loadApps runs; getApps returns this same list, not a copy.
     */
    private ArrayList apps;
    private TreeSet allowedPackages;

    public AppListManager(SppmHome home) {
        this.home = home;
    }

    public ArrayList getApps() {
        return apps;
    }

    /**
     * loadAllowedPackages must run first, or allowedPackages is null here.
     */
    public boolean isAllowed(String packageName) {
        // TreeSet lookup with natural ordering, so a null package name throws NullPointerException
        // instead of returning false.
        if (allowedPackages.contains(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps only activities whose package is in allowedPackages. Their order follows display
     * name, because the sort runs before filtering.
     */
    public void loadApps(AppInfoBinder binder) {
        PackageManagerWrapper pmWrapper = new PackageManagerWrapper(home);
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List allApps = pmWrapper.queryIntentActivities(mainIntent, 0);
        PackageManager p = pmWrapper.getPackageManager();
        Collections.sort(allApps, new ResolveInfo.DisplayNameComparator(p));

        apps = new ArrayList();
        for (Iterator i = allApps.iterator(); i.hasNext();) {
            ResolveInfo info = (ResolveInfo)i.next();

            if (isAllowed(info.activityInfo.packageName)) {
                AppItem item = new AppItem(info, binder);
                apps.add(item);
            }
        }
    }

    /**
     * Each package from PolicyUtils2 that is not in allowedPackages goes to
     * workspace.updatePackage; allowed ones are skipped.
     */
    public void addNewAppsToWorkspace(Workspace workspace) {
        PackageManagerWrapper pmWrapper = new PackageManagerWrapper(home);
        List newPackages = PolicyUtils2.getPackageNames(pmWrapper);

        for (Iterator i = newPackages.iterator(); i.hasNext();) {
            String newPackage = (String)i.next();
            if (!isAllowed(newPackage)) {
                workspace.updatePackage(newPackage);
            }
        }

    }

    public void loadAllowedPackages() {
        allowedPackages = new TreeSet();
        PolicyRepository repository = new PolicyRepository(home);
        // Loads policy 1. The result may be null, and only a loaded policy whose own id is 1
        // selects the allowed-policy branch.
        RestrictAppPolicy navigator = repository.loadPolicy(1l);

        if (navigator != null && navigator.getId() == 1) {
            allowedPackages.addAll(PolicyUtils.getAllowedPackages(home));
            home.applyAllowedPolicy();
        } else {
            PackageManagerWrapper pmWrapper = new PackageManagerWrapper(home.getPackageManager());
            List hiddenPackages = PolicyUtils2.getPackageNames(pmWrapper);
            allowedPackages.addAll(hiddenPackages);
            // In the fallback branch, the home app's own package is always allowed.
            allowedPackages.add(home.getPackageName());
            home.applyDefaultPolicy();
        }
    }

}
