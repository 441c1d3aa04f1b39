/*
 * Blocks restricted outgoing calls on API 26 through 28. Once registered for the new-outgoing-call
 * broadcast, onReceive clears the ordered broadcast's result data when CallRestrictionChecks
 * reports a lock block or a policy block. In either case it then opens a dialog activity carrying
 * the dialed number.
 */
package jp.co.quarorex.sppm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import jp.co.quarorex.sppm.call.CallRestrictionChecks;

/** 通話制限
 * Android8から9までの発信を制御する
 */
public class OreoOutgoingCallReceiver extends BroadcastReceiver {

    private void showOutgoingCallDialog(Context context, String phoneNumber) {
        Intent intent = new Intent("jp.co.quarorex.sppm.dialog.action.OUTGOING_CALL");
        // NEW_TASK is required because the activity is started from a receiver context rather than
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jp.co.quarorex.sppm.dialog.extra.PHONE_NUMBER", phoneNumber);
        context.startActivity(intent);
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Example: API 29 and above, or 25 and below, return immediately, so only 26, 27 and 28
        // are handled.
        if (sdkVersion < Build.VERSION_CODES.O
                || sdkVersion >= Build.VERSION_CODES.Q) {
            return;
        }

        String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

        // The lock check returns after blocking, so only one dialog appears even when both checks
        // would block the number.
        if (CallRestrictionChecks.isCallBlockedByLock(context, phoneNumber)) {
            setResultData(null); //発信を阻害する
            showOutgoingCallDialog(context, phoneNumber); //阻害されたことをユーザーに知らせる
            return;
        }

        if (CallRestrictionChecks.isCallBlockedByPolicy(context, phoneNumber)) {
            setResultData(null); // 発信を阻害する
            showOutgoingCallDialog(context, phoneNumber);
        }
    }
}
