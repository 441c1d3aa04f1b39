/*
 * Stores SafetyNet attestation state: the last result, nonce and error message, the check
 * interval, and the required, executing and error flags, each under a fixed key. applyBundle maps
 * the same keys from a Bundle and commits once. resetCheckInterval and clearAttestationResults
 * commit on their own, while the plain setters only put values on the editor.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

import jp.co.quarorex.sppm.device_control.SafetyNetSettingPolicy;

/**
 * SafetyNetAPIの設定
 *
 */
public class SafetyNetInfo extends SettingsInfoBase {

	/**
	 * Each key name is shared by applyBundle, its getter and its setter, so a Bundle must use
	 * these exact names.
	 */
	private static String resultKey	= "at_test_result";
	private static String nonceKey	= "at_test_nonce";
	private static String errorMessageKey	= "at_test_error_message";
	private static String checkIntervalKey = "attestation_check_interval";
	private static String checkRequiredKey = "attestation_check_required";
	private static String checkExecutingKey = "attestation_check_executing";
	private static String checkErrorKey = "attestation_check_error";

	public SafetyNetInfo(Context context) {
		super(context, PreferenceInfoType.safety_net_info);
	}

	@Override
	void applyBundle(Bundle bundle) {
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			if (resultKey.equals(key)) {
				setResult(bundle.getString(key));
			} else if (nonceKey.equals(key)) {
				setNonce(bundle.getString(key));
			} else if (errorMessageKey.equals(key)) {
				setErrorMessage(bundle.getString(key));
			} else if (checkIntervalKey.equals(key)) {
				// The interval must be put in the Bundle as an int; another type reads as 0.
				setCheckInterval(bundle.getInt(key));
			} else if (checkRequiredKey.equals(key)) {
				setCheckRequired(bundle.getBoolean(key));
			} else if (checkExecutingKey.equals(key)) {
				setCheckExecuting(bundle.getBoolean(key));
			} else if (checkErrorKey.equals(key)) {
				setCheckError(bundle.getBoolean(key));
			}
		}
		commit2();
	}

	public boolean isCheckError() {
		return getBoolean(checkErrorKey);
	}
	public void setCheckError(boolean checkError) {
		saveBoolean(checkErrorKey, checkError);
	}

	public String getErrorMessage() {
		return getString(errorMessageKey);
	}
	public void setErrorMessage(String errorMessage) {
		saveString(errorMessageKey, errorMessage);
	}

	public boolean isCheckExecuting() {
		return getBoolean(checkExecutingKey);

	}
	public void setCheckExecuting(boolean executing) {
		saveBoolean(checkExecutingKey, executing);
	}

	public int getCheckInterval() {
		return getInt(checkIntervalKey);
	}
	public void setCheckInterval(int interval) {
		saveInt(checkIntervalKey, interval);
	}

	public String getNonce() {
		return getString(nonceKey);
	}

	public void setNonce(String nonce) {
		saveString(nonceKey, nonce);
	}

	public boolean isCheckRequired() {
		return getBoolean(checkRequiredKey);
	}
	public void setCheckRequired(boolean required) {
		saveBoolean(checkRequiredKey, required);

	}
	public String getResult() {
		return getString(resultKey);
	}

	public void setResult(String result) {
		saveString(resultKey, result);
	}

	public boolean isIntervalNotExecute() {
		// True when the stored interval equals
		// SafetyNetSettingPolicy.AT_TEST_INTERVAL_NOT_EXECUTE, the value resetCheckInterval
		// writes.
		return (getCheckInterval() == SafetyNetSettingPolicy.AT_TEST_INTERVAL_NOT_EXECUTE);
	}

	public void resetCheckInterval() {
		setCheckInterval(SafetyNetSettingPolicy.AT_TEST_INTERVAL_NOT_EXECUTE);
		commit2();
	}

	public void clearAttestationResults() {
		// Writes empty strings rather than removing keys, and hasAttestationData then returns
		// false. The interval and the required and executing flags are kept.
		setResult("");
		setNonce("");
		setErrorMessage("");
		setCheckError(false);
		commit2();
	}
    public boolean hasAttestationData() {
        // TextUtils.isEmpty treats null and "" alike, so values that were never stored and values
        // that were cleared both count as no data.
        return (!TextUtils.isEmpty(getErrorMessage()) ||
                !TextUtils.isEmpty(getResult()) ||
                !TextUtils.isEmpty(getNonce()) ? true : false);
    }
}
