/*
 * Pulls the text between the personal device-local policy start and end tags out of a policy
 * string and saves it to DevicePolicyPersonalPrefs with commit2; setPolicy returns true only after
 * saving, and returns false with nothing saved when no start tag is found or the tagged text is
 * empty.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;

import jp.co.quarorex.sppm.preferences.DevicePolicyPersonalPrefs;

public class DeviceLocalPolicyPersonalPolicy extends SppmPolicy {

    private static final String START_TAG = "[DEVICE_LOCAL_POLICY_PERSONAL-START]";
    private static final String END_TAG = "[DEVICE_LOCAL_POLICY_PERSONAL-END]";

    private final Context mContext;
    public DeviceLocalPolicyPersonalPolicy(Context c) {
        mContext = c;
    }

    @Override
    public boolean setPolicy(String policy) {
        int start = policy.indexOf(START_TAG);
        String work = "";
        if(start >= 0) {
            work = policy.substring(start);
        }

        int end = work.indexOf(END_TAG);
        if(end > 0) {
            // Work begins with the 36-character start tag, so "x" + start tag + "ab" + end tag
            // gives end 38 and keeps "ab".
            work = work.substring(START_TAG.length(), end);
        }

        if(work.equals("")) {
        	//	ポリシーが何もないので、何もしません。
            return false;
        }

        DevicePolicyPersonalPrefs prefs = new DevicePolicyPersonalPrefs(mContext);
        prefs.setDeviceLocalPolicyPersonal(work);
        prefs.commit2();

        return true;
    }
}
