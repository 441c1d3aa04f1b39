/*
 * Reads one integer, no_password_enable_time, from the section between its own start and end tags
 * in a policy text, falling back to 0 when the key is missing or not numeric.
 */
package jp.co.quarorex.sppm.device_control;

import jp.co.quarorex.sppm.emergency.DeletePolicy;

public class ExtraPassPolicy extends DeletePolicy {

	private static final long serialVersionUID = 1248L;

	private static final String START_TAG = "[NO_PASSWORD_ENABLE_TIME-START]";

	private static final String END_TAG = "[NO_PASSWORD_ENABLE_TIME-END]";

	public static final String PARAM_NO_PASSWORD_ENABLE_TIME = "no_password_enable_time";

	private int mNoPasswordEnableTime = 0;

	public ExtraPassPolicy() {

		mNoPasswordEnableTime = 0;

	}

	public int getNoPasswordEnableTime() {
		return mNoPasswordEnableTime;
	}

	/**
	 * Non-numeric or null input gives 0 instead of throwing.
	 */
	public void setNoPasswordEnableTime(String pName) {
		try {
			mNoPasswordEnableTime = Integer.parseInt(pName);
		} catch (NumberFormatException e) {
			mNoPasswordEnableTime = 0;
		}
	}

	/**
	 * Returns false and leaves the stored time unchanged when START_TAG is absent; otherwise a
	 * missing key resets the time to 0.
	 */
	@Override
	public boolean setPolicy(String data) {

		String mData = "";

		int sIdx = data.indexOf(START_TAG);
		if (sIdx >= 0) {
			mData = data.substring(sIdx);
		}

		int eIdx = mData.indexOf(END_TAG);
		// END_TAG cannot sit at index 0 because the section starts with START_TAG; if it is
		// missing, the rest of the data is kept.
		if (eIdx > 0) {
			mData = mData.substring(0, eIdx);
		}

		// No section found
		if (mData.equals("")) {
			return false;
		}

		if (isKeyExist(mData, PARAM_NO_PASSWORD_ENABLE_TIME)) {
			setNoPasswordEnableTime(getValue(mData, PARAM_NO_PASSWORD_ENABLE_TIME));
		} else {
			mNoPasswordEnableTime = 0;
		}

		return true;
	}

}
