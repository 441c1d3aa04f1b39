/*
 * Records two account-related policy states and adjusts them. applyRestriction records whether the
 * modify-accounts user restriction is set and whether account management is disabled for
 * workAccountPackage, then re-enables that account management. removeRestriction uses the recorded
 * flags to change back only what was recorded. The two calls must be made in that order on the
 * same instance, because a fresh instance has both flags false and removeRestriction then changes
 * nothing.
 */
package jp.co.quarorex.sppm.device_control.account;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;

@TargetApi(23)
public class AccountRestrictor {
    private String workAccountPackage = "com.google.work";
    /**
     * Set by applyRestriction and read by removeRestriction; these two flags are the only state
     * carried between the calls.
     */
    private boolean workAccountPresent;
    private boolean restricted;

    /**
     * Reads DISALLOW_MODIFY_ACCOUNTS from UserManager below API 24 and from the controller's
     * restriction bundle from API 24 on; a null bundle, an absent key or a NullPointerException
     * all give false.
     */
    @TargetApi(23)
    private boolean hasModifyAccountsRestriction(Context context, DevicePolicyController policyController) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            try {
                return userManager.hasUserRestriction(UserManager.DISALLOW_MODIFY_ACCOUNTS);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Bundle bundle = policyController.getUserRestrictionsBundle();
                if (bundle != null) {
                    return bundle.getBoolean(
                            UserManager.DISALLOW_MODIFY_ACCOUNTS, false);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void applyRestriction(Context context) {
        DevicePolicyController policyController = new DevicePolicyController(context);

        // When the restriction is present, the flag is written as true again and restricted stays
        // true, so removeRestriction clears it later.
        restricted = hasModifyAccountsRestriction(context, policyController);
        if (restricted) {
            policyController.setUserRestrictionFlag(
                    UserManager.DISALLOW_MODIFY_ACCOUNTS, true);
        }

        // A true result means management of that account type is disabled; it is then re-enabled
        // and remembered so removeRestriction can disable it again.
        workAccountPresent = policyController.isAccountTypeManagementDisabled(workAccountPackage);
        if (workAccountPresent) {
            policyController.setAccountManagementDisabledState(workAccountPackage, false);
        }
    }

    public void removeRestriction(Context context) {
        DevicePolicyController policyController  = new DevicePolicyController(context);

        // Only settings recorded by the last applyRestriction call on this instance are touched.
        if (restricted) {
            policyController.setUserRestrictionFlag(UserManager.DISALLOW_MODIFY_ACCOUNTS, false);
        }

        if (workAccountPresent) {
            policyController.setAccountManagementDisabledState(workAccountPackage, true);
        }

    }
}
