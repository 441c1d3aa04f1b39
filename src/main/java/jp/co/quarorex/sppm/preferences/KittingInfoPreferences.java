/*
 * Stores QR-supplied policy IDs, company type, group key and a zero-touch enrollment setting as
 * strings. Values arrive through applyBundle or restoreFromPersistable, each committing once at
 * the end; appendSettings reads the CompanyInfoKey entries back to render them as text.
 */
package jp.co.quarorex.sppm.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import java.util.Set;

public class KittingInfoPreferences extends SettingsInfoBase {

    public KittingInfoPreferences(Context context) {
        super(context, PreferenceInfoType.kitting_info);
    }


    @Override
    void applyBundle(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if ("qr_acc_policy_id".equals(key)) {
                setAccPolicyId(bundle.getString(key));
            } else if ("qr_del_policy_id".equals(key)) {
                setDelPolicyId(bundle.getString(key));
            } else if ("qr_msg_policy_id".equals(key)) {
                setMsgPolicyId(bundle.getString(key));
            } else if ("qr_pass_policy_id".equals(key)) {
                setPassPolicyId(bundle.getString(key));
            } else if ("qr_ctrl_policy_id".equals(key)) {
                setCtrlPolicyId(bundle.getString(key));
            } else if ("qr_wifi_configure_id".equals(key)) {
                setWifiConfigureId(bundle.getString(key));
            } else if ("qr_kiosk_policy_id".equals(key)) {
                setKioskPolicyId(bundle.getString(key));
            } else if ("freeword01".equals(key)) {
                setFreeword01(bundle.getString(key));
            } else if ("qr_company_type".equals(key)) {
                setCompanyType(bundle.getString(key));
            } else if ("qr_group_key".equals(key)) {
                setGroupKey(bundle.getString(key));
            } else if ("zero_touch_enrollment".equals(key)) {
                setZeroTouchEnrollment(bundle.getString(key));
            }
        }
        commit2();
    }

    public String getCompanyType() {
        // Defaults to an empty string rather than null when never saved, so callers can use equals
        // or isEmpty without a null check.
        return getString("qr_company_type", "");
    }

    public String getGroupKey() {
        return getString("qr_group_key", "");
    }

    @TargetApi(Build.VERSION_CODES.O)
    public boolean isZeroTouchEnrollment() {
        // Only the exact stored value "enable" returns true; a missing value reads as "" and
        // returns false, as does "Enable".
        return !TextUtils.isEmpty("zero_touch_enrollment")
                && getString("zero_touch_enrollment", "").equals("enable");
    }

    public void setCompanyType(final String value) {
        saveString("qr_company_type", value);
    }

    public void setAccPolicyId(String accPolicyId) {
        saveString("qr_acc_policy_id", accPolicyId);
    }

    public void setCtrlPolicyId(String ctrlPolicyId) {
        saveString("qr_ctrl_policy_id", ctrlPolicyId);
    }

    public void setDelPolicyId(String delPolicyId) {
        saveString("qr_del_policy_id", delPolicyId);
    }

    public void setFreeword01(String freeword01) {
        saveString("freeword01", freeword01);
    }

    public void setGroupKey(String groupKey) {
        saveString("qr_group_key", groupKey);
    }

    public void setKioskPolicyId(String kioskPolicyId) {
        saveString("qr_kiosk_policy_id", kioskPolicyId);
    }

    public void setMsgPolicyId(String msgPolicyId) {
        saveString("qr_msg_policy_id", msgPolicyId);
    }

    public void setPassPolicyId(String passPolicyId) {
        saveString("qr_pass_policy_id", passPolicyId);
    }

    public void setWifiConfigureId(String wifiConfigureId) {
        saveString("qr_wifi_configure_id", wifiConfigureId);
    }

    public void setZeroTouchEnrollment(String zeroTouchEnrollment) {
        saveString("zero_touch_enrollment", zeroTouchEnrollment);
    }



    @TargetApi(Build.VERSION_CODES.N)
    public void restoreFromPersistable(PersistableBundle bundle) {
        if (bundle != null) {
            for (CompanyInfoKey k : CompanyInfoKey.values()) {
                String v = bundle.getString(k.toString());
                if (v != null) {
                    saveString(k.toString(), v);
                }
            }
            // Unlike the loop, these three keys are written even when absent from the bundle,
            // passing null to the setters.
            setCompanyType(bundle.getString("qr_company_type"));
            setGroupKey(bundle.getString("qr_group_key"));
            setZeroTouchEnrollment(bundle.getString("zero_touch_enrollment"));
            // One commit2 persists the loop's values and these three keys together.
            commit2();
        }
    }

    /**
     * KittingInfo を表す文字列を builder へ追加する。
     */
    public void appendSettings(final StringBuilder builder) {
        // Iterates in CompanyInfoKey declaration order, appending each label immediately followed
        // by its value with no separator; keys never stored are skipped, so a key with label L and
        // value v contributes "Lv".
        for (CompanyInfoKey key : CompanyInfoKey.values()) {
            String value = getString(key.toString(), null);
            if (value != null) {
                builder.append(key.getLabel());
                builder.append(value);
            }
        }
    }
}
