/*
 * Handles new-outgoing-call broadcasts by checking the dialed number against the call restriction
 * policy from the MDM manager.
 */
package jp.co.quarorex.android.mdm.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;

/**
 * 発信を検出し、制限対象の番号への発信を取り消します.
 */
public class OutgoingCallReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {
		CallRestrictionPolicy policy = ((MdmLibraryApplication)context.getApplicationContext())
				.getMdmManager().getCallRestrictionPolicy();
		if (policy == null) return;
		String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		// An empty or missing number leaves the broadcast untouched.
		if (TextUtils.isEmpty(phoneNumber)) return;
		if (policy.isRestrictedOutgoing(phoneNumber)) {
			if (policy.onDetectOutgoing(phoneNumber)) {
				// Setting the ordered broadcast's result data to null cancels the call; this
				// happens only when the number is restricted and the detection hook returns true.
				setResultData(null);
			}
		}
	}
}
