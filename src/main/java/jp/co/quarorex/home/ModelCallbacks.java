package jp.co.quarorex.home;

import java.util.ArrayList;

/**
 * What LauncherModel hands its results to, on the main thread.
 */
interface ModelCallbacks {
    /**
     * The whole list of items, replacing what was shown.
     */
    void bindItems(ArrayList items);

    /**
     * The current items of a package already shown.
     */
    void updatePackageItems(String packageName, ArrayList items);

    /**
     * Packages that became available again.
     */
    void bindPackages(String[] packageNames);

    /**
     * Packages that were removed or became unavailable.
     */
    void unbindPackages(String[] packageNames);

    /**
     * The items of a package not shown before.
     */
    void bindPackageItems(String packageName, ArrayList items);
}
