/*
 * Builds a package-name list holding the settings app plus every entry of
 * AppRestrictionPolicy.carrierUpdatePackages.
 */
package jp.co.quarorex.sppm.app_control;

import java.util.ArrayList;

class DefaultExcludedPackages extends ArrayList<String> {
    DefaultExcludedPackages(AppRestrictionPolicy policy) {
        add("com.android.settings");
        addAll(AppRestrictionPolicy.carrierUpdatePackages);
    }
}
