/*
 * Raw list holding the policy's dialerPackages, copied in at construction.
 */
package jp.co.quarorex.sppm.app_control;

import java.util.ArrayList;

class SystemPackageListA extends ArrayList {

    SystemPackageListA(AppRestrictionPolicy policy) {
        addAll(policy.dialerPackages);
    }
}
