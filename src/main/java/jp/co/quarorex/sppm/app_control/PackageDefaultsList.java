/*
 * A list copied once from AppControlHelper.excludedPackages when it is constructed.
 */
package jp.co.quarorex.sppm.app_control;

import java.util.ArrayList;

class PackageDefaultsList extends ArrayList {
	PackageDefaultsList() {
		this.addAll(AppControlHelper.excludedPackages);
	}
}
