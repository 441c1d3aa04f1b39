/*
 * On each restrict-apps broadcast, asks the owning eliminate-apps activity to run finishIfNoApps;
 * the context and force-update flag are not read.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.Context;

class EliminateAppsRestrictReceiver extends RestrictAppsBroadcast.RestrictAppsBroadcastReceiver {

	final EliminateAppsActivity activity;
	
	EliminateAppsRestrictReceiver(EliminateAppsActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onRestrictAppsReceived(Context cxt, boolean isForceUpdate) {
		activity.finishIfNoApps();
	}
}
