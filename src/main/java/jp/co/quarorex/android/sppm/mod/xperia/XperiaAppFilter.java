/*
 * Decides which packages count as protected. A package is protected when the base registry reports
 * it as a launcher or system default package, and it is not excluded. The shared small-app
 * packages are looked up once in the constructor and kept for the life of the object, so packages
 * installed later are not seen.
 */
package jp.co.quarorex.android.sppm.mod.xperia;

import android.content.Context;
import android.os.Build;

import app.util.PackageManagerWrapper;

import java.util.List;

import jp.co.quarorex.sppm.app_control.LauncherPackageRegistry;

/**
 * Filtering application for Xperia devices.
 *
 */
public class XperiaAppFilter extends LauncherPackageRegistry {

    private final List allowedPackages;

    public XperiaAppFilter(Context context, PackageManagerWrapper pm) {
        super(context, pm);
        allowedPackages = MdmPolicies.findSharedSmallAppPackages(pm);
    }

    /**
     * Excluded packages are: those in either MdmPolicies package set, the emergency mode package,
     * home packages, shared small apps, and com.android.chrome on O or later. Below O,
     * com.android.chrome passes this check.
     */
    private boolean isNotExcluded(String packageName) {
        return !MdmPolicies.CONTACT_PACKAGES.contains(packageName)
                && !MdmPolicies.UPDATE_PACKAGES.contains(packageName)
                && !"com.sonymobile.emergencymode".equals(packageName)
                && !inHomePackages(packageName)
                && !allowedPackages.contains(packageName)
                && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && "com.android.chrome".equals(packageName)); // Chrome is excluded on Android O or later
    }

    /**
     * @param packageName Android パッケージ名
     * @return {@code true} : 除外対象ではなく、ランチャーまたはシステム既定のパッケージ
     */
    @Override
    public boolean isProtected(String packageName) {
        // Exclusion is checked first. Only packages that pass it are tested against the launcher
        // and system default lists.
        return isNotExcluded(packageName)
                &&  (inLauncherPackages(packageName) || inSystemDefaults(packageName));
    }
}
