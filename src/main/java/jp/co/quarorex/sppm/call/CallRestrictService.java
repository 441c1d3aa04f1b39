/*
 * On Android Q and later, intercepts each outgoing call before it is placed. A call blocked by the
 * lock state or by the call restriction policy is cancelled and the outgoing-call dialog is shown,
 * and any other call goes through unchanged.
 */
package jp.co.quarorex.sppm.call;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telecom.CallRedirectionService;
import android.telecom.PhoneAccountHandle;

@TargetApi(Build.VERSION_CODES.Q)
public class CallRestrictService extends CallRedirectionService {

    /**
     * Starts the dialog by its implicit action with the number as an extra; FLAG_ACTIVITY_NEW_TASK
     * is needed because a service is not an Activity context.
     */
    private void launchOutgoingDialog(Context context, String phoneNumber) {
        Intent dialog = new Intent("jp.co.quarorex.sppm.dialog.action.OUTGOING_CALL");
        dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("jp.co.quarorex.sppm.dialog.extra.PHONE_NUMBER", phoneNumber);
        context.startActivity(dialog);
    }

    @Override
    public void onPlaceCall(Uri handle, PhoneAccountHandle initialPhoneAccount, boolean allowInteractiveResponse) {
        // For a tel: URI the scheme-specific part is the dialled number, so tel:0312345678 gives
        // 0312345678.
        String phoneNumber = handle.getSchemeSpecificPart();
        // The lock check runs first, so the policy check, which can have side effects, only runs
        // for calls the lock allows. Every path calls exactly one of cancelCall or
        // placeCallUnmodified, which gives CallRedirectionService its one response per call.
        if (CallRestrictionChecks.isCallBlockedByLock(this, phoneNumber)) {
            cancelCall();
            launchOutgoingDialog(this, phoneNumber);
        } else if (CallRestrictionChecks.isCallBlockedByPolicy(this, phoneNumber)) {
            cancelCall();
            launchOutgoingDialog(this, phoneNumber);
        } else {
            placeCallUnmodified();
        }
    }
}
