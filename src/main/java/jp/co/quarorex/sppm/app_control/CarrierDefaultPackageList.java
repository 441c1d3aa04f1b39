/*
 * A list that starts with one fixed package name.
 */
package jp.co.quarorex.sppm.app_control;

import java.util.ArrayList;

class CarrierDefaultPackageList extends ArrayList {
    CarrierDefaultPackageList() {
        add("com.nttdocomo.android.osv");
    }
}
