/*
 * Passes each received broadcast to the app restriction policy held by the application's MDM
 * manager, and ignores the broadcast when no policy is set.
 */
package jp.co.quarorex.android.mdm.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;

class RestrictAppPackageReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		RestrictAppPolicy2 policy = ((MdmLibraryApplication)context
				.getApplicationContext())
					.getMdmManager().getRestrictAppPolicy();
		if (policy == null) return;
		policy.onPackageEvent(context, intent);
	}
}
