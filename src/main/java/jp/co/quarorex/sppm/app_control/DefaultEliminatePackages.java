/*
 * Starts with two fixed package names and then appends every name in
 * AppRestrictionPolicy.epsModePackages.
 */
package jp.co.quarorex.sppm.app_control;

import java.util.ArrayList;

class DefaultEliminatePackages extends ArrayList<String> {

	DefaultEliminatePackages(AppRestrictionPolicy policy) {
		
		add("com.nttdocomo.android.epshome");
		add("com.touchtype.swiftkey");
		addAll(AppRestrictionPolicy.epsModePackages);
	}
}
