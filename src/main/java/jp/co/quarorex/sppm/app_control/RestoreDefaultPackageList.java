/*
 * A list of one fixed package name followed by every entry of a ModelAppWhitelist list.
 */
package jp.co.quarorex.sppm.app_control;

import java.util.ArrayList;

class RestoreDefaultPackageList extends ArrayList {
	RestoreDefaultPackageList() {
		this.add("jp.co.sharp.android.restoreguide");
		this.addAll(ModelAppWhitelist.sharpCopyApps);
	}
}
