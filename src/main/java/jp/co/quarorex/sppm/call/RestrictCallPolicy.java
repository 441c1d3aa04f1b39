/*
 * A CallRestrictionPolicy built from the call-control rules. The constructor reads the rule text
 * once into an outgoing and an incoming PhoneNumberList, and the checks consult only those lists.
 * apply installs a fresh instance in the MDM manager, so changed rules take effect only after
 * apply runs again, and remove uninstalls it. The detection callbacks show the incoming or
 * outgoing dialog and return true.
 */
package jp.co.quarorex.sppm.call;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.util.PolicyUtils2;
import app.util.PrivacyCleaner;

import jp.co.quarorex.android.mdm.call.CallRestrictionPolicy;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class RestrictCallPolicy implements CallRestrictionPolicy {

    /**
     * Kept so the detection callbacks can start activities; they set FLAG_ACTIVITY_NEW_TASK
     * because this context need not be an Activity.
     */
    private final Context mContext;
    private final PhoneNumberList mOutgoingNumbers;
    private final PhoneNumberList mIncomingNumbers;

    public RestrictCallPolicy(Context context) {
        mContext = context;
        String rule = PolicyUtils2.readCallCtrl(context);
        mOutgoingNumbers = PhoneNumberList.parseRules(rule, true);
        mIncomingNumbers = PhoneNumberList.parseRules(rule, false);
    }

    public static void apply(Context context) {
        // Requires the application object to be an SppmApplication, or the cast throws.
        SppmApplication app = (SppmApplication)context.getApplicationContext();
        app.getMdmManager().setCallRestrictionPolicy(new RestrictCallPolicy(context));
    }

    public static void remove(Context context) {
        SppmApplication app = (SppmApplication)context.getApplicationContext();
        app.getMdmManager().removeCallRestrictionPolicy();
    }

    @Override
    public boolean isRestrictedIncoming(String phoneNumber) {
        return mIncomingNumbers.isNumberRestricted(phoneNumber);
    }

    @Override
    public boolean isRestrictedOutgoing(String phoneNumber) {
        return mOutgoingNumbers.isNumberRestricted(phoneNumber);
    }

    @Override
    public boolean onDetectIncoming(String phoneNumber) {
        Intent dialog = new Intent("jp.co.quarorex.sppm.dialog.action.INCOMING_CALL");
        dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("jp.co.quarorex.sppm.dialog.extra.PHONE_NUMBER", phoneNumber);
        mContext.startActivity(dialog);
        return true;
    }

    @Override
    public boolean onDetectOutgoing(String phoneNumber) {
        // On two specific device models the call is ended directly before the dialog is shown.
        if (Build.MODEL.equals("302HW") || Build.MODEL.equals("MediaPad X1 7.0")) {
            // 特定機種では発信を直接終了させる
            PrivacyCleaner.endCall();
        }

        Intent dialog = new Intent("jp.co.quarorex.sppm.dialog.action.OUTGOING_CALL");
        dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("jp.co.quarorex.sppm.dialog.extra.PHONE_NUMBER", phoneNumber);
        mContext.startActivity(dialog);
        return true;
    }
}
