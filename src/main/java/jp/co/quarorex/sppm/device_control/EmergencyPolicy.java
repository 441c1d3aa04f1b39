/*
 * Parses the emergency section of a policy text, the part between START_TAG and END_TAG, into
 * lock, location, photo, reboot, debug-log and wipe settings. It also reports which lock, wipe,
 * delete or location action that section requests. setPolicy cuts out the section and, on Android
 * 8.0 and later, stores and commits any work profile subsection through WorkProfilePolicyInfo. It
 * then hands the remaining text to DeletePolicy and reads key/value pairs from it with the
 * inherited helpers. The guess methods ignore the parsed fields: each re-reads the raw data of the
 * OriginalPolicy it is given, so they work whether or not setPolicy has run. Some fields are reset
 * on every setPolicy call, while others keep earlier values when their key is absent.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.util.Logger;
import app.util.PolicySectionSplitter;
import app.util.PolicyUtils;
import jp.co.quarorex.sppm.policy.PolicyProvider;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.emergency.DeletePolicy;
import jp.co.quarorex.sppm.location.LocationAction;
import jp.co.quarorex.sppm.lock.LockAction;
import jp.co.quarorex.sppm.preferences.WorkProfilePolicyInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class EmergencyPolicy extends DeletePolicy {

	/**
	 * Version of the Java serialized form; stored instances deserialize only while it matches.
	 */
	private static final long serialVersionUID = 234L;

	private boolean mLock = false;
	private boolean mExecDelete = false;
	private boolean mGetLocation = false;
	private int mLocationInterval = 0;
	private int mLocationPeriod = 0;

	/**
	 * Set from an optional third LOCATION value and updated only when LOCATION holds a comma, so
	 * otherwise it keeps its previous value.
	 */
	private boolean mNeedsTurningOffGps = false;
	/**
	 * True only when ENABLED_GPS (ENABLED_NW for the next field) is ON; recomputed on every
	 * setPolicy call.
	 */
	private boolean mEnableGpsForced;
	private boolean mEnableNwForced;

	private boolean mExecWipe = false;

	private boolean mGetPhoto = false;
	private int mPhotoInterval = 0;
	private int mPhotoPeriod = 0;

	private boolean mReboot = false;
	private boolean mBugreport = false;

	private String mLockMsg = "";
	private String mLockTel = "";
	private String mLockPass = "";
	private String mUnlockPass = "";
	private String mWipeMsg = "";

	private static final String PARAM_LOCK_MES = "LOCK_MES";
	private static final String PARAM_LOCK_TELNO = "LOCK_TELNO";

	/**
	 * Everything from this tag up to, but not including, END_TAG forms the section that setPolicy
	 * and every guess method read.
	 */
	private static final String START_TAG = "[EMERGENCY-START]";
	private static final String END_TAG = "[EMERGENCY-END]";

	private static final int WORK_PROFILE_POLICY = 0;
	private static final int WORK_MANAGED_DEVICE_POLICY = 1;

	/**
	 * Mark a work profile subsection inside the emergency section; on API 26+ setPolicy and
	 * guessWipeCommand separate it from the device parameters.
	 */
	private static final String START_WP_TAG = "[EMERGENCY-WORKPROFILE-START]";
	private static final String END_WP_TAG = "[EMERGENCY-WORKPROFILE-END]";

	private static final String PARAM_LOCK_NOW = "LOCK_NOW";
	private static final String PARAM_LOCK_MODE = "LOCK_MODE";
	private static final String PARAM_PRIVATE_LOCK_MODE = "PRIVATE_LOCK_MODE";
	private static final String PARAM_WIPE = "WIPE_MODE";
	private static final String PARAM_PRIVATE_WIPE = "PRIVATE_WIPE_MODE";
	private static final String PARAM_DELETE = "DELETE";

	private static final String PARAM_LOCATION = "LOCATION";
	private static final String PARAM_PHOTO = "PHOTO";

	private static final String PARAM_ENABLED_GPS = "ENABLED_GPS";
	private static final String PARAM_ENABLED_NW = "ENABLED_NW";

	private static final String PARAM_DEVICE_LOCK_PASSWORD = "DEVICE_LOCK_PASSWORD";
	private static final String PARAM_DEVICE_UNLOCK_PASSWORD = "DEVICE_UNLOCK_PASSWORD";

	private static final String PARAM_REBOOT_MODE = "REBOOT_MODE";

	private static final String PARAM_DEBUG_LOG = "DEBUG_LOG";

	private static final String PARAM_WIPE_MSG = "WIPE_MSG";

	private static final String STATE_ON = "ON";
	private static final String STATE_OFF = "OFF";
	private static final String STATE_FORCE = "FORCE";

	/**
	 * A non-numeric or null value gives 0 instead of throwing; unlike setLocationPeriod, no
	 * warning is logged.
	 */
	private void setLocationInterval(String value) {
		try {
			mLocationInterval = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			mLocationInterval = 0;
		}
	}

	private void setLocationPeriod(String value) {
		try {
			mLocationPeriod = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			Logger.warnStackTrace(e);
			mLocationPeriod = 0;
		}
	}

	private void setPhotoInterval(String value) {
		try {
			mPhotoInterval = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			mPhotoInterval = 0;
		}
	}

	public int getLocationInterval() {
		return mLocationInterval;
	}

	public int getLocationPeriod() {
		return mLocationPeriod;
	}

	/**
	 * Null is replaced by an empty string and stored back, so this and the other string getters
	 * never return null.
	 */
	public String getLockMsg() {
		if (mLockMsg == null) {
			mLockMsg = "";
		}
		return mLockMsg;
	}

	public String getLockPass() {
		if (mLockPass == null) {
			mLockPass = "";
		}
		return mLockPass;
	}

	public String getLockTel() {
		if (mLockTel == null) {
			mLockTel = "";
		}
		return mLockTel;
	}

	public int getPhotoInterval() {
		return mPhotoInterval;
	}

	public int getPhotoPeriod() {
		return mPhotoPeriod;
	}

	public boolean getReboot() {
		return mReboot;
	}

	public String getUnlockPass() {
		if (mUnlockPass == null) {
			mUnlockPass = "";
		}
		return mUnlockPass;
	}

	public String getWipeMsg() {
		if (mWipeMsg == null) {
			mWipeMsg = "";
		}
		return mWipeMsg;
	}

	/**
	 * True only when both tags are found and the DELETE key exists in the section, whatever its
	 * value.
	 */
	public boolean guessDeleteCommand(PolicyProvider pp) {

		OriginalPolicy p = pp.getOriginalPolicy();
		if (p == null) {
			return false;
		}

		int sIdx = p.data.indexOf(START_TAG);
		String tmpData = "";
		if (sIdx >= 0) {
			tmpData = p.data.substring(sIdx);
		} else {
			return false;
		}

		int eIdx = tmpData.indexOf(END_TAG);
		if (eIdx >= 0) {
			tmpData = tmpData.substring(0, eIdx);
		} else {
			return false;
		}

		return isKeyExist(tmpData, PARAM_DELETE);

	}

	/**
	 * The comma test comes first, so "OFF,5" yields LOCATE. A value containing OFF with no comma
	 * yields STOP_LOCATING, and anything else, or a missing tag, yields NOTHING.
	 */
	public LocationAction guessLocationCommand(PolicyProvider pp) {

		OriginalPolicy p = pp.getOriginalPolicy();
		if (p == null) {
			return LocationAction.NOTHING;
		}

		int sIdx = p.data.indexOf(START_TAG);

		String tmpData = "";
		if (sIdx >= 0) {
			tmpData = p.data.substring(sIdx);
		} else {
			return LocationAction.NOTHING;
		}

		int eIdx = tmpData.indexOf(END_TAG);
		if (eIdx >= 0) {
			tmpData = tmpData.substring(0, eIdx);
		} else {
			return LocationAction.NOTHING;
		}

		if (isKeyExist(tmpData, PARAM_LOCATION)) {
			String value = getValue(tmpData, PARAM_LOCATION);
			if (!TextUtils.isEmpty(value)) {
				if (value.contains(",")) {
					return LocationAction.LOCATE;
				} else if (value.contains(STATE_OFF)) {
					return LocationAction.STOP_LOCATING;
				}
			}
		}

		return LocationAction.NOTHING;

	}

	/**
	 * Each of these overloads passes the provider's OriginalPolicy to the matching method below,
	 * which returns NOTHING or NONE for a null policy.
	 */
	public LockAction guessLockCommand(PolicyProvider pp) {
		return guessLockCommand(pp.getOriginalPolicy());
	}

	public LockAction guessPrivateLockCommand(PolicyProvider pp) {
		return guessPrivateLockCommand(pp.getOriginalPolicy());
	}

	public WIPE_OPTION guessPrivateWipeCommand(PolicyProvider pp) {
		return guessPrivateWipeCommand(pp.getOriginalPolicy());
	}

	public WIPE_OPTION guessWipeCommand(PolicyProvider pp) {
		return guessWipeCommand(pp.getOriginalPolicy());
	}

	public boolean isEnableGpsForced() {
		return mEnableGpsForced;
	}

	public boolean isEnableNwForced() {
		return mEnableNwForced;
	}

	public boolean isGetBugreport() {
		return mBugreport;
	}

	public boolean isPhoto() {
		return mGetPhoto;
	}

	public boolean needsTurningOffGps() {

		return mNeedsTurningOffGps;
	}

	public void setPhotoFlag(boolean get) {
		mGetPhoto = get;
	}

	public void setPhotoPeriod(String value) {
		try {
			mPhotoPeriod = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			mPhotoPeriod = 0;
		}
	}

	/**
	 * Returns false only when the section holds nothing but work profile parameters; those are
	 * committed, but none of this object's fields change. Every other path returns true.
	 */
	@Override
	public boolean setPolicy(String data) {

		String mData = "";
		// If START_TAG is absent, mData stays empty and all parsing below runs on an empty string.
		int sIdx = data.indexOf(START_TAG);

		if (sIdx >= 0) {
			mData = data.substring(sIdx);
		}
		int eIdx = mData.indexOf(END_TAG);
		// The section starts with START_TAG, so a found END_TAG always lies past index 0; when it
		// is missing, the rest of the data is kept.
		if (eIdx > 0) {
			mData = mData.substring(0, eIdx);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Split into the work profile part and the remaining device part
			String[] pol_res = PolicySectionSplitter.splitSections(
					mData, START_TAG, END_TAG,
					START_WP_TAG, END_WP_TAG);
			String ductableParams = pol_res[0];
			String nonDuctableParams = pol_res[1];

			if (!ductableParams.equals("")) {
				// The work profile parameters are saved and committed before the device part is
				// checked, so they persist even when this method returns false.
				Context context = SppmApplication.getAppContext();
				WorkProfilePolicyInfo wppi = new WorkProfilePolicyInfo(context);
				wppi.setEmergencyPolicy(ductableParams);
				wppi.commit2();

				// Only work profile parameters were given
				if (nonDuctableParams.substring(0, nonDuctableParams.indexOf(END_TAG)).equals(START_TAG + "\n")) {
					return false;
				}
				// From here on the work profile subsection is excluded, so the superclass and the
				// fields below see only device parameters.
				mData = nonDuctableParams;
			}
		}

		// LOCK_MES and LOCK_TELNO overwrite only when present, so an earlier message or number
		// survives a policy that omits them.
		if (isKeyExist(mData, PARAM_LOCK_MES)) {
			mLockMsg = getValue(mData, PARAM_LOCK_MES);
		}
		if (isKeyExist(mData, PARAM_LOCK_TELNO)) {
			mLockTel = getValue(mData, PARAM_LOCK_TELNO);
		}

		super.setPolicy(mData);

		{
			if (isKeyExist(mData, PARAM_LOCATION)) {
				String value = getValue(mData, PARAM_LOCATION);
				if (!TextUtils.isEmpty(value)) {
					if (value.contains(",")) {
						// Limit -1 keeps trailing empty strings, so "60," gives ["60",""] and the
						// period becomes 0 with a logged warning. The comma check guarantees
						// params[1] exists. Example: "60,30,GPSOFF" sets interval 60, period 30
						// and GPS turn-off true.
						String[] params = value.split(",", -1);
						setLocationInterval(params[0]);
						setLocationPeriod(params[1]);

						// Optional third value "GPSOFF"
						mNeedsTurningOffGps = (params.length >= 3 && "GPSOFF".equals(params[2]));
					}
				}
			}

			{
				mEnableGpsForced = isKeyValueExist(mData, PARAM_ENABLED_GPS, STATE_ON);
				mEnableNwForced = isKeyValueExist(mData, PARAM_ENABLED_NW, STATE_ON);
			}

			// "10,5" sets interval 10 and period 5 and enables photos. A value containing OFF
			// disables them, any other non-empty value leaves the flag unchanged, and a missing
			// key disables it.
			if (isKeyExist(mData, PARAM_PHOTO)) {
				String value = getValue(mData, PARAM_PHOTO);
				if (!TextUtils.isEmpty(value)) {
					if (value.contains(",")) {
						String[] params = value.split(",", -1);
						setPhotoInterval(params[0]);
						setPhotoPeriod(params[1]);
						mGetPhoto = true;
					} else if (value.contains(STATE_OFF)) {
						mGetPhoto = false;
					}
				}
			} else {
				mGetPhoto = false;
			}
		}

		// The passwords, like the lock message, keep their previous values when their key is
		// absent.
		if (isKeyExist(mData, PARAM_DEVICE_LOCK_PASSWORD)) {
			mLockPass = getValue(mData, PARAM_DEVICE_LOCK_PASSWORD);
		}
		if (isKeyExist(mData, PARAM_DEVICE_UNLOCK_PASSWORD)) {
			mUnlockPass = getValue(mData, PARAM_DEVICE_UNLOCK_PASSWORD);
		}

		if (isKeyValueExist(mData, PARAM_REBOOT_MODE, STATE_ON)) {
			mReboot = true;
		} else {
			mReboot = false;
		}

		// Only the presence of DEBUG_LOG matters; its value is ignored.
		mBugreport = isKeyExist(mData, PARAM_DEBUG_LOG);

		// Reset to empty when absent, so a wipe message from an earlier policy does not carry
		// over.
		if (isKeyExist(mData, PARAM_WIPE_MSG)) {
			mWipeMsg = PolicyUtils.restoreCrlf(getValueIncludeEqual(mData, PARAM_WIPE_MSG));
		} else {
			mWipeMsg = "";
		}

		return true;

	}

	/**
	 * LOCK_MODE=ON wins over LOCK_MODE=OFF, which wins over LOCK_NOW=ON. The searched text still
	 * includes any work profile subsection.
	 */
	public LockAction guessLockCommand(OriginalPolicy policy) {

		if (policy == null) {
			return LockAction.NOTHING;
		}

		int sIdx = policy.data.indexOf(START_TAG);
		String tmpData = "";
		if (sIdx >= 0) {
			tmpData = policy.data.substring(sIdx);
		} else {
			return LockAction.NOTHING;
		}

		int eIdx = tmpData.indexOf(END_TAG);
		if (eIdx >= 0) {
			tmpData = tmpData.substring(0, eIdx);
		} else {
			return LockAction.NOTHING;
		}

		if (isKeyValueExist(tmpData, PARAM_LOCK_MODE, STATE_ON)) {
			return LockAction.LOCK;
		} else if (isKeyValueExist(tmpData, PARAM_LOCK_MODE, STATE_OFF)) {
			return LockAction.UNLOCK;
		} else if (isKeyValueExist(tmpData, PARAM_LOCK_NOW, STATE_ON)) {
			return LockAction.LOCK_NOW_ONLY;
		}

		return LockAction.NOTHING;

	}

	/**
	 * Same extraction as guessLockCommand, but it reads PRIVATE_LOCK_MODE and has no lock-now
	 * fallback.
	 */
	public LockAction guessPrivateLockCommand(OriginalPolicy policy) {
		if (policy == null) {
			return LockAction.NOTHING;
		}

		int sIdx = policy.data.indexOf(START_TAG);
		String tmpData = "";

		if (sIdx >= 0) {
			tmpData = policy.data.substring(sIdx);
		} else {
			return LockAction.NOTHING;
		}
		int eIdx = tmpData.indexOf(END_TAG);
		if (eIdx >= 0) {
			tmpData = tmpData.substring(0, eIdx);
		} else {
			return LockAction.NOTHING;
		}
		if (isKeyValueExist(tmpData, PARAM_PRIVATE_LOCK_MODE, STATE_ON)) {
			return LockAction.LOCK;
		} else if (isKeyValueExist(tmpData, PARAM_PRIVATE_LOCK_MODE, STATE_OFF)) {
			return LockAction.UNLOCK;
		}
		return LockAction.NOTHING;
	}

	/**
	 * Unlike guessWipeCommand, the work profile subsection stays in the searched text; ON maps to
	 * NORMAL and FORCE to FORCE.
	 */
	public WIPE_OPTION guessPrivateWipeCommand(OriginalPolicy policy) {
		if (policy == null) {
			return WIPE_OPTION.NONE;
		}

		int sIdx = policy.data.indexOf(START_TAG);
		String tmpData = "";

		if (sIdx >= 0) {
			tmpData = policy.data.substring(sIdx);
		} else {
			return WIPE_OPTION.NONE;
		}
		int eIdx = tmpData.indexOf(END_TAG);
		if (eIdx >= 0) {
			tmpData = tmpData.substring(0, eIdx);
		} else {
			return WIPE_OPTION.NONE;
		}

		if (isKeyValueExist(tmpData, PARAM_PRIVATE_WIPE, STATE_ON)) {
			return WIPE_OPTION.NORMAL;
		} else if (isKeyValueExist(tmpData, PARAM_PRIVATE_WIPE, STATE_FORCE)) {
			return WIPE_OPTION.FORCE;
		}
		return WIPE_OPTION.NONE;
	}

	public WIPE_OPTION guessWipeCommand(OriginalPolicy policy) {

		if (policy == null) {
			return WIPE_OPTION.NONE;
		}

		int sIdx = policy.data.indexOf(START_TAG);
		String tmpData = "";
		if (sIdx >= 0) {
			tmpData = policy.data.substring(sIdx);
		} else {
			return WIPE_OPTION.NONE;
		}

		int eIdx = tmpData.indexOf(END_TAG);
		if (eIdx >= 0) {
			tmpData = tmpData.substring(0, eIdx);
		} else {
			return WIPE_OPTION.NONE;
		}

		// Ignore the work profile part
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String[] pol_res = PolicySectionSplitter.splitSections(
					tmpData, START_TAG, END_TAG,
					START_WP_TAG, END_WP_TAG);
			// Index 1 is the device part, so WIPE_MODE inside the work profile subsection cannot
			// yield NORMAL or FORCE here; below API 26 the whole section is searched.
			tmpData = pol_res[1];
		}

		if (isKeyValueExist(tmpData, PARAM_WIPE, STATE_ON)) {
			return WIPE_OPTION.NORMAL;
		} else if (isKeyValueExist(tmpData, PARAM_WIPE, STATE_FORCE)) {
			return WIPE_OPTION.FORCE;
		}
		return WIPE_OPTION.NONE;

	}

	/**
	 * NONE when the wipe key is absent or has another value, NORMAL for ON, FORCE for FORCE.
	 */
	public enum WIPE_OPTION {
		NONE,
		NORMAL,
		FORCE
	}
}
