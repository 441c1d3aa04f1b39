/*
 * ArrayList of UninstallApp with a linear lookup, true at the first element whose packageName
 * equals the argument.
 */
package jp.co.quarorex.sppm.app_uninstall;

import java.util.ArrayList;

public class UninstallAppList extends ArrayList<UninstallApp> {
    public boolean containsPackage(final String packageName) {
        for (UninstallApp app : this) {
            if (app.packageName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }
}
