/*
 * Keeps five boolean flags for resend status, per-source resend logs and call pickup. applyBundle
 * copies whichever recognized keys the bundle holds through the setters and commits once; the is*
 * getters read the same keys back.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.Set;

public class LinkagePreferences extends SettingsInfoBase {

    public LinkagePreferences(Context context) {
        super(context, PreferenceInfoType.linkage_info, true);
    }

    @Override
    void applyBundle(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if ("linkage_resend_status".equals(key)) {
                setLinkageResendStatus(bundle.getBoolean(key));
            } else if ("snbr_resend_log".equals(key)) {
                setSnbrResendLog(bundle.getBoolean(key));
            } else if ("scbr_resend_log".equals(key)) {
                setScbrResendLog(bundle.getBoolean(key));
            } else if ("mcafee_resend_log".equals(key)) {
                setMcafeeResendLog(bundle.getBoolean(key));
            } else if ("allowed_call_pickup".equals(key)) {
                setAllowedCallPickup(bundle.getBoolean(key));
            }
        }
        // The commit runs even when the bundle held none of the five keys.
        commit2();
    }

    public boolean isAllowedCallPickup() {
        return getBoolean("allowed_call_pickup");
    }

    public boolean isLinkageResendStatus() {
        return getBoolean("linkage_resend_status");
    }

    public boolean isScbrResendLog() {
        return getBoolean("scbr_resend_log");
    }

    public boolean isSnbrResendLog() {
        return getBoolean("snbr_resend_log");
    }

    public void setAllowedCallPickup(boolean allowed) {
        saveBoolean("allowed_call_pickup", allowed);
    }

    public void setLinkageResendStatus(boolean allowed) {
        saveBoolean("linkage_resend_status", allowed);
    }

    public void setMcafeeResendLog(boolean allowed) {
        saveBoolean("mcafee_resend_log", allowed);
    }

    public void setScbrResendLog(boolean allowed) {
        saveBoolean("scbr_resend_log", allowed);
    }

    public void setSnbrResendLog(boolean allowed) {
        saveBoolean("snbr_resend_log", allowed);
    }
}
