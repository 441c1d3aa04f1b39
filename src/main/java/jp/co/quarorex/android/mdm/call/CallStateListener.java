/*
 * Phone state listener that, on each ringing event, asks the call restriction policy whether the
 * incoming number is restricted and ends the call when the detection hook also returns true.
 */
package jp.co.quarorex.android.mdm.call;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;

public class CallStateListener extends PhoneStateListener
{
	private final Context appContext;

	/**
	 * 電話状態を取得するリスナーを構築します。
	 */
	public CallStateListener(Context c) {
		// The application context is stored so the listener does not hold on to the passed
		// context.
		appContext = c.getApplicationContext();
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber)
	{
		super.onCallStateChanged(state, incomingNumber);
		// Idle and off-hook changes are ignored.
		if (state != TelephonyManager.CALL_STATE_RINGING)
			return;
		CallRestrictionPolicy policy =
			((MdmLibraryApplication)appContext.getApplicationContext())
				.getMdmManager().getCallRestrictionPolicy();
		if (policy.isRestrictedIncoming(incomingNumber))
			if (policy.onDetectIncoming(incomingNumber))
				CallTerminator.endCall(appContext);
	}
}
