/*
 * Parses the permission section of a policy text into two strings, the raw app permission value
 * and the permission policy, which callers read through the getters. On API 26 and later the
 * section is first split into two parts. A non-empty first part is saved to WorkProfilePolicyInfo,
 * and parsing then continues on the second part only.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;
import android.os.Build;

import jp.co.quarorex.sppm.emergency.DeletePolicy;
import jp.co.quarorex.sppm.preferences.WorkProfilePolicyInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class PermissionPolicy extends DeletePolicy {

    public static final String FILE_NAME = PermissionPolicy.class.getSimpleName();

    private static final long serialVersionUID = 1249L;
    private static final String START_TAG = "[PERMISSION_POLICY-START]";
    private static final String END_TAG = "[PERMISSION_POLICY-END]";
    private static final String START_WP_TAG = "[PERMISSION_POLICY-WORKPROFILE-START]";
    private static final String END_WP_TAG = "[PERMISSION_POLICY-WORKPROFILE-END]";
    private static final String PARAM_APP_PERMISSION = "APP_PERMISSION";
    private static final String PARAM_PERMISSION_POLICY = "PERMISSION";
    /**
     * Both fields start empty and keep their previous value when a later setPolicy call finds no
     * matching key.
     */
    private String mRawAppPermission="";
    private String mPermissionPolicy="";

    private static final int WORK_PROFILE_POLICY = 0;
    private static final int WORK_MANAGED_DEVICE_POLICY = 1;

    public String getPermissionPolicy() {
        return mPermissionPolicy;
    }

    public String getRawAppPermission(){
        return mRawAppPermission;
    }

    public void setPermissionPolicy(String permission){
        mPermissionPolicy = permission;
    }

    /**
     * Returns false when START_TAG is absent, or when nothing lies between START_TAG and the first
     * END_TAG of the second part after a split; otherwise returns true.
     */
    @Override
    public boolean setPolicy(String sppmPolicy) {

        final String  VERBOSE_TEXT;
        int sTagIndex = sppmPolicy.indexOf(START_TAG);
        if (sTagIndex >= 0){
            VERBOSE_TEXT = sppmPolicy.substring(sTagIndex);
        }else{
            VERBOSE_TEXT = "";
        }
        String policyText;
        int endTagIndex = VERBOSE_TEXT.indexOf(END_TAG);
        if (endTagIndex >0)
            policyText = VERBOSE_TEXT.substring(0, endTagIndex);
        else
            policyText = VERBOSE_TEXT;
        if (policyText.equals("")){
            return false;
        }

        //For Android8 and later, separating policy for device owner and work profile owner
        if (Build.VERSION.SDK_INT >= 26) {
            // Index 0 is saved for the work profile below and index 1 replaces policyText; the two
            // constants only name these slots.
            String[] result = app.util.PolicySectionSplitter.splitSections(policyText,START_TAG, END_TAG, START_WP_TAG, END_WP_TAG);

            String policyHeaderText = result[WORK_PROFILE_POLICY];
            String policyWPText = result[WORK_MANAGED_DEVICE_POLICY];

            // 分離されたセクションがあれば保存し、残りのポリシーを処理する
            if (!policyHeaderText.equals("")) {

                Context context = SppmApplication.getAppContext();
                WorkProfilePolicyInfo preferences = new WorkProfilePolicyInfo(context);
                preferences.setPermissionPolicy(policyHeaderText);
                preferences.commit2();

                // Keeps the second part up to its first END_TAG; if that is just START_TAG plus a
                // newline, the section holds no keys and parsing stops.
                String policyCheck = policyWPText.substring(0, policyWPText.indexOf(END_TAG));

                if (policyCheck.equals(START_TAG + "\n")) {
                    //ポリシー情報が完全に不明
                    return false;
                }

                policyText = policyWPText;

            }
        }

        // Both values are kept in fields only; nothing here persists them.
        if (isKeyExist(policyText, PARAM_APP_PERMISSION)){
            mRawAppPermission = getValue(policyText, PARAM_APP_PERMISSION );
        }

        if (isKeyExist(policyText, PARAM_PERMISSION_POLICY)){
            mPermissionPolicy = getValue(policyText, PARAM_PERMISSION_POLICY);
        }

        return true;
    }

    public void setRawAppPermission(String permission) {
        mRawAppPermission = permission;
    }
}
