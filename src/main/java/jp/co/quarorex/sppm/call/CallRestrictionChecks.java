/*
 * Static checks that decide whether an outgoing call is blocked, either by the device lock state
 * or by the call restriction policy held in the MDM manager. They also decide whether to warn that
 * outgoing restrictions need the call redirection role. CallRestrictService runs the two block
 * checks in that order, and the alert path parses the same call-control rules that
 * RestrictCallPolicy reads.
 */
package jp.co.quarorex.sppm.call;

import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.util.PolicyUtils2;

import jp.co.quarorex.android.mdm.MdmLibraryApplication;
import jp.co.quarorex.android.mdm.call.CallRestrictionPolicy;
import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;

public class CallRestrictionChecks {

    public static boolean isCallBlockedByLock(Context context, String phoneNumber) {
        LockStateManager lock = new LockStateManager(context);
        if (!lock.isLockedState()) {
            return false;
        }

        // Only 3-digit numbers are exempt. An empty number is not exempt and reaches the
        // comparison below, where it is blocked.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 3) {
            // 3桁の番号は抑制しない
            return false;
        }

        // While locked, only the configured lock number gets through, and an empty lock number
        // blocks everything. Example: with lock number 0120000000, dialling 0120000000 is allowed,
        // 0312345678 is blocked and 123 is allowed.
        String allowedTel = PolicyUtils2.getEmergencyPolicy(context).getLockTel();
        return TextUtils.isEmpty(allowedTel) || !allowedTel.equals(phoneNumber);
    }

    public static boolean isCallBlockedByPolicy(Context context, String phoneNumber) {
        // Requires the application object to be an MdmLibraryApplication, or the cast throws.
        MdmLibraryApplication app = (MdmLibraryApplication)context.getApplicationContext();
        CallRestrictionPolicy policy = app.getMdmManager().getCallRestrictionPolicy();
        if (policy == null) {
            return false;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        // Because of &&, onDetectOutgoing runs only for restricted numbers, and its return value
        // decides the result. A RestrictCallPolicy installed here starts its own outgoing dialog
        // and returns true.
        return policy.isRestrictedOutgoing(phoneNumber) && policy.onDetectOutgoing(phoneNumber);
    }

    public static void showRestrictOutgoingAlert(Context context) {
        // The call redirection role only exists from API 29, so older devices get no alert.
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }

        String rule = PolicyUtils2.readCallCtrl(context);
        // parseRules returns an empty UNKNOWN list when no outgoing rule parses, so having no
        // outgoing rules means no alert.
        PhoneNumberList numbers = PhoneNumberList.parseRules(rule, true);
        if (numbers.isEmpty()) {
            return;
        }

        // The alert is only shown while this app does not hold the call redirection role.
        if (isCallRedirectionRoleHeld(context)) {
            return;
        }

        try {
            Intent dialog = new Intent(context, AlertsDialog.class);
            dialog.setAction("jp.co.quarorex.sppm.dialog.action.RESTRICT_OUTGOING");
            dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The dialog is launched through AppLaunchGuard rather than directly. Any exception on
            // the way is printed and swallowed.
            new AppLaunchGuard(context).handleIntentIfAllowed(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isCallRedirectionRoleHeld(Context context) {
        try {
            // "role" is the RoleManager service name. A missing service or any other failure is
            // caught and reported as the role not being held.
            RoleManager manager = (RoleManager)context.getSystemService("role");
            if (manager.isRoleAvailable(RoleManager.ROLE_CALL_REDIRECTION)) {
                if (manager.isRoleHeld(RoleManager.ROLE_CALL_REDIRECTION)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
