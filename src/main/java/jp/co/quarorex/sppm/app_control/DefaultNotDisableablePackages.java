/*
 * Copies the static AppRestrictionPolicy.carrierUpdatePackages names into a new list when
 * constructed.
 */
package jp.co.quarorex.sppm.app_control;

import java.util.ArrayList;

class DefaultNotDisableablePackages extends ArrayList<String> {

	DefaultNotDisableablePackages(AppRestrictionPolicy policy) {
		
		addAll(AppRestrictionPolicy.carrierUpdatePackages);
	}
}
