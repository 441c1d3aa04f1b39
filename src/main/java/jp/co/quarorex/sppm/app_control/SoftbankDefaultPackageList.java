/*
 * A list of one fixed package name followed by a second ModelAppWhitelist list.
 */
package jp.co.quarorex.sppm.app_control;

import java.util.ArrayList;

class SoftbankDefaultPackageList extends ArrayList {

	/**
	 * コンストラクタ。
	 */
	SoftbankDefaultPackageList() {
		this.add("jp.softbank.mb.datamigration");
		this.addAll(ModelAppWhitelist.phoneSharpMemoAppsSecond);
	}

}
