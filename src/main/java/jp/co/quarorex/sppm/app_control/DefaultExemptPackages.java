/*
 * Raw list of exempt package names: a fixed settings package, then the policy's
 * carrierUpdatePackages, then one more fixed package.
 */
package jp.co.quarorex.sppm.app_control;

import java.util.ArrayList;

class DefaultExemptPackages extends ArrayList {

    DefaultExemptPackages(AppRestrictionPolicy policy) {
        final String EXEMPT_PACKAGE_WIFI_CONNECT = "com.android.settings";
        add(EXEMPT_PACKAGE_WIFI_CONNECT);
        addAll(policy.carrierUpdatePackages);

        final String CHROME_PACKAGE = "com.android.chrome";
        add(CHROME_PACKAGE);
    }
}
