/*
 * A list of PolicyRow entries that also keeps a reference to its owning database helper.
 */
package jp.co.quarorex.sppm.app_control;

import java.util.ArrayList;

class PolicyEntryList extends ArrayList<PolicyRow> {

	final RestrictAppDatabaseHelper owner;
	
	PolicyEntryList(RestrictAppDatabaseHelper owner) {
		this.owner = owner;
	}

}
