/*
 * Single check whether a package may be used, given a LauncherPackageRegistry.
 */
package jp.co.quarorex.sppm.app_control;

public interface PackageFilter {
    boolean canUse(String packageName, LauncherPackageRegistry checker);
}
