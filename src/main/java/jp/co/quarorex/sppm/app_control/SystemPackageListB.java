/*
 * Raw list holding the policy's dialerPackages, copied in at construction.
 */
package jp.co.quarorex.sppm.app_control;

import java.util.ArrayList;

class SystemPackageListB extends ArrayList {

    SystemPackageListB(AppRestrictionPolicy policy) {
        addAll(policy.dialerPackages);
    }
}
