/*
 * Reads the attestation check interval from the SafetyNet section of a policy text into
 * SafetyNetInfo. setPolicy resets the interval when the section is missing, marks a check as
 * required only when the parsed interval differs from the saved one, clears that mark when the key
 * is absent, then calls commit2.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;

import jp.co.quarorex.sppm.preferences.SafetyNetInfo;

public class SafetyNetSettingPolicy extends SppmPolicy {

    //条件付き再測定を無効にする数値
    public static int AT_TEST_INTERVAL_NOT_EXECUTE = -1;

    // SafetyNet　ポリシー Start
    private static final String START_TAG = "[SAFETYNET-SETTING-START]";
    private static final String END_TAG = "[SAFETYNET-SETTING-END]";
    private static String PARAM_AT_TEST_INTERVAL = "attestation_check_interval";
    private Context mContext;
    /**
     * Stays -1 until a policy carrying the interval key is parsed.
     */
    private int mAttestationCheckInterval;

    public SafetyNetSettingPolicy(Context context){
        mContext = context;
        mAttestationCheckInterval = AT_TEST_INTERVAL_NOT_EXECUTE;
    }

    /**
     * Returns false only when START_TAG is absent, and commit2 is not reached on that path.
     */
    @Override
    public boolean setPolicy(String sppmPolicy) {
        SafetyNetInfo safetyNetInfo = new SafetyNetInfo(mContext);

        final String  VERBOSE_TEXT;
        int sTagIndex = sppmPolicy.indexOf(START_TAG);
        if (sTagIndex >= 0){
            VERBOSE_TEXT = sppmPolicy.substring(sTagIndex);
        }else{
            VERBOSE_TEXT = "";
        }

        String policyText;
        int endTagIndex = VERBOSE_TEXT.indexOf(END_TAG);
        if (endTagIndex >0){
            policyText = VERBOSE_TEXT.substring(0, endTagIndex);
        }else{
            policyText = VERBOSE_TEXT;
        }
        if (policyText.equals("")){
            safetyNetInfo.resetCheckInterval();
            return false;
        }
        if (isKeyExist(policyText, PARAM_AT_TEST_INTERVAL)){
            String checkIntervalString = getValue(policyText, PARAM_AT_TEST_INTERVAL);
            try {
                // Example: with 60 saved, a value of abc parses as -1, which differs, so -1 is
                // saved and a check is marked required; a value of 60 changes nothing.
                mAttestationCheckInterval = Integer.parseInt(checkIntervalString);
            } catch (NumberFormatException e) {
                mAttestationCheckInterval = AT_TEST_INTERVAL_NOT_EXECUTE;
            }
            int savedIntervalTime =safetyNetInfo.getCheckInterval();
            if(savedIntervalTime != mAttestationCheckInterval){
                safetyNetInfo.setCheckInterval(mAttestationCheckInterval);
                safetyNetInfo.setCheckRequired(true);
            }
        }else{
            safetyNetInfo.setCheckRequired(false);
        }

        safetyNetInfo.commit2();

        return true;
    }

}
