package jp.co.quarorex.sppm.location;

import jp.co.quarorex.sppm.device_control.SppmPolicy;

/**
 * 動的位置情報取得ポリシー
 * <pre>
 * [DYNAMIC_LOCATION-START]
 * WEEK=23456          acquisition days, Calendar.DAY_OF_WEEK digits (1 = Sunday .. 7 = Saturday)
 * STARTTIME=9:00      start of the daily acquisition hours, "H:mm"
 * ENDTIME=18:00       end of the daily acquisition hours, "H:mm"
 * FORCE=1             1: acquired without asking the user
 * INTERVAL=5          minutes between two locations
 * [DYNAMIC_LOCATION-END]
 * </pre>
 * A policy text without the section yields no policy.
 */
public class LocationPolicy extends SppmPolicy {

	private static final long serialVersionUID = 6001L;

	private static final String START_TAG = "[DYNAMIC_LOCATION-START]";
	private static final String END_TAG = "[DYNAMIC_LOCATION-END]";

	private static final String PARAM_WEEK = "WEEK";
	private static final String PARAM_START_TIME = "STARTTIME";
	private static final String PARAM_END_TIME = "ENDTIME";
	private static final String PARAM_FORCE = "FORCE";
	private static final String PARAM_INTERVAL = "INTERVAL";

	/** Used when INTERVAL is missing or not a positive number. */
	private static final int DEFAULT_INTERVAL_MINUTES = 5;

	private String mWeek = "";
	private String mStartTime = "";
	private String mEndTime = "";
	private boolean mForcefullyAcquire = false;
	private int mIntervalMinutes = DEFAULT_INTERVAL_MINUTES;

	/**
	 * @return false when the text has no dynamic location section
	 */
	@Override
	public boolean setPolicy(String str) {
		int iStartSection = str.indexOf(START_TAG);
		if (iStartSection < 0) {
			return false;
		}
		String section = str.substring(iStartSection);
		int iEndSection = section.indexOf(END_TAG);
		if (iEndSection > 0) {
			section = section.substring(0, iEndSection);
		}

		if (isKeyExist(section, PARAM_WEEK)) {
			mWeek = getValue(section, PARAM_WEEK);
		}
		if (isKeyExist(section, PARAM_START_TIME)) {
			mStartTime = getValueIncludeEqual(section, PARAM_START_TIME);
		}
		if (isKeyExist(section, PARAM_END_TIME)) {
			mEndTime = getValueIncludeEqual(section, PARAM_END_TIME);
		}
		if (isKeyExist(section, PARAM_FORCE)) {
			mForcefullyAcquire = "1".equals(getValue(section, PARAM_FORCE));
		}
		if (isKeyExist(section, PARAM_INTERVAL)) {
			try {
				int minutes = Integer.parseInt(getValue(section, PARAM_INTERVAL));
				if (minutes > 0) {
					mIntervalMinutes = minutes;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/** Acquisition days as Calendar.DAY_OF_WEEK digits. */
	public String getWeek() {
		return mWeek;
	}

	/** Start of the daily acquisition hours, "H:mm". */
	public String getStartTime() {
		return mStartTime;
	}

	/** End of the daily acquisition hours, "H:mm". */
	public String getEndTime() {
		return mEndTime;
	}

	/** True when locations are acquired without the user's consent. */
	public boolean isForcefullyAcquire() {
		return mForcefullyAcquire;
	}

	public int getIntervalMinutes() {
		return mIntervalMinutes;
	}
}
