/*
 * Reads the kiosk (lock task) section out of a full policy text and stores its settings in
 * LockTaskPolicyPreferences. setPolicy cuts the section from START_TAG up to END_TAG and copies
 * each key that is present into the preferences, using the line helpers inherited from SppmPolicy.
 * It folds six feature keys into one integer through getFeatures, then calls commit2 once, after
 * every setter has run. Keys missing from the section leave their stored values untouched, except
 * the feature integer, which is always rewritten.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;

import jp.co.quarorex.sppm.lock_task.LockTaskFeature;
import jp.co.quarorex.sppm.preferences.LockTaskPolicyPreferences;

/**
 * Holds only the Context used to open the preferences; parsed values are not kept in fields.
 */
public class LockTaskPolicy extends SppmPolicy {

	// KIOSKモード用ポリシー Start
	private static final String START_TAG = "[KIOSK_POLICY-START]";

	private static final String END_TAG = "[KIOSK_POLICY-END]";
	private static final String PARAM_LOCK_TASK_MODE = "KIOSK_MODE";
	private static final String PARAM_LOCK_PACKAGE_NAME = "PACKAGE_NAME";
	private static final String PARAM_LOCK_TOP_PACKAGE_NAME = "TOP_PACKAGE_NAME";
	private static final String PARAM_LOCK_TOP_CLASS_NAME = "TOP_CLASS_NAME";
	private static final String PARAM_DISALLOW_ADD_USER = "DISALLOW_ADD_USER";		// 追加ユーザの利用を許可しない 0:許可する 1:許可しない
	private static final String PARAM_DISALLOW_ADJUST_VOLUME = "DISALLOW_ADJUST_VOLUME";	// 音量の調整を許可しない 0:許可する 1:許可しない
	private static final String PARAM_DISALLOW_FACTORY_RESET = "DISALLOW_FACTORY_RESET";	// 出荷時の設定にリセットすることを許可しない 0:許可する 1:許可しない
	private static final String PARAM_DISALLOW_MOUNT_PHYSICAL_MEDIA = "DISALLOW_MOUNT_PHYSICAL_MEDIA";	// USB接続を許可しない 0:許可する 1:許可しない
	private static final String PARAM_DISALLOW_SAFE_BOOT = "DISALLOW_SAFE_BOOT";	// セーフモードで起動することを許可しない 0:許可する 1:許可しない
	private static final String PARAM_DISALLOW_SYSTEM_ERROR_DIALOGS = "DISALLOW_SYSTEM_ERROR_DIALOGS";	// システム エラー ダイアログを許可しない 0:許可する 1:許可しない
	private static final String PARAM_DISALLOW_CREATE_WINDOWS = "DISALLOW_CREATE_WINDOWS";			// 任意のアプリ上でウィンドウを表示することを許可しない 0:許可する 1:許可しない

	// KIOSK REMOVE FEATURES
	private static final String PARAM_LOCK_TASK_FEATURE_SYSTEM_INFO = "LOCK_TASK_FEATURE_SYSTEM_INFO";
	private static final String PARAM_LOCK_TASK_FEATURE_NOTIFICATIONS = "LOCK_TASK_FEATURE_NOTIFICATIONS";
	private static final String PARAM_LOCK_TASK_FEATURE_HOME = "LOCK_TASK_FEATURE_HOME";
	private static final String PARAM_LOCK_TASK_FEATURE_GLOBAL_ACTIONS = "LOCK_TASK_FEATURE_GLOBAL_ACTIONS";
	private static final String PARAM_LOCK_TASK_FEATURE_OVERVIEW = "LOCK_TASK_FEATURE_OVERVIEW";
	private static final String PARAM_LOCK_TASK_FEATURE_KEYGUARD = "LOCK_TASK_FEATURE_KEYGUARD";

	/**
	 * Only this exact string turns a flag on; any other value, including an empty one, counts as
	 * off.
	 */
	private static final String VALUE_ENABLE = "1";
	private static final String VALUE_DISABLE = "0";

	private Context mContext;

	public LockTaskPolicy(Context context) {
		mContext = context;
	}

	/**
	 * Returns false and writes nothing when START_TAG does not occur; otherwise it stores the keys
	 * it finds and returns true. Without END_TAG the section runs to the end of the input, so keys
	 * from later sections would also be seen.
	 */
	@Override
	public boolean setPolicy(String sppmPolicy) {
		LockTaskPolicyPreferences prefs = new LockTaskPolicyPreferences(mContext);

		final String KIOSK_POLICY_TEXT;
		int st_index = sppmPolicy.indexOf(START_TAG);
		if (st_index >= 0) {
			// The START_TAG line stays in the text, but it never equals a key, so the lookups pass
			// over it.
			KIOSK_POLICY_TEXT = sppmPolicy.substring(st_index);
		} else {
			KIOSK_POLICY_TEXT = "";
		}

		String policy_text;
		int end_index = KIOSK_POLICY_TEXT.indexOf(END_TAG);
		// The text begins with START_TAG, so a found END_TAG always lies past index 0, and > 0
		// only rules out the not-found case.
		if (end_index > 0) {
			policy_text = KIOSK_POLICY_TEXT.substring(0, end_index);
		} else {
			policy_text = KIOSK_POLICY_TEXT;
		}

		if (policy_text.equals("")) {
			return false;
		}

		if (isKeyExist(policy_text, PARAM_LOCK_TASK_MODE)) {
			prefs.setLockTaskMode(getValue(policy_text, PARAM_LOCK_TASK_MODE));
		}
		if (isKeyExist(policy_text, PARAM_LOCK_PACKAGE_NAME)) {
			// PACKAGE_NAME may appear on several lines, and getValues gathers all of their
			// non-empty values; the other keys take only the first matching line.
			prefs.setPackageNames(getValues(policy_text, PARAM_LOCK_PACKAGE_NAME));
		}
		if (isKeyExist(policy_text, PARAM_LOCK_TOP_PACKAGE_NAME)) {
			prefs.setTopPackageNames(getValue(policy_text, PARAM_LOCK_TOP_PACKAGE_NAME));
		}
		if (isKeyExist(policy_text, PARAM_LOCK_TOP_CLASS_NAME)) {
			prefs.setTopClassNames(getValue(policy_text, PARAM_LOCK_TOP_CLASS_NAME));
		}
		if (isKeyExist(policy_text, PARAM_DISALLOW_ADD_USER)) {
			// Example: DISALLOW_ADD_USER=1 stores true, while DISALLOW_ADD_USER=0 or
			// DISALLOW_ADD_USER=yes stores false.
			prefs.setAddUserDisallowed(VALUE_ENABLE.equals(getValue(policy_text, PARAM_DISALLOW_ADD_USER)));
		}
		if (isKeyExist(policy_text, PARAM_DISALLOW_ADJUST_VOLUME)) {
			prefs.setAdjustVolumeDisallowed(VALUE_ENABLE.equals(getValue(policy_text, PARAM_DISALLOW_ADJUST_VOLUME)));
		}
		if (isKeyExist(policy_text, PARAM_DISALLOW_FACTORY_RESET)) {
			prefs.setFactoryResetDisallowed(VALUE_ENABLE.equals(getValue(policy_text, PARAM_DISALLOW_FACTORY_RESET)));
		}
		if (isKeyExist(policy_text, PARAM_DISALLOW_MOUNT_PHYSICAL_MEDIA)) {
			prefs.setMountPhysicalMediaDisallowed(VALUE_ENABLE.equals(getValue(policy_text, PARAM_DISALLOW_MOUNT_PHYSICAL_MEDIA)));
		}
		if (isKeyExist(policy_text, PARAM_DISALLOW_SAFE_BOOT)) {
			prefs.setSafeBootDisallowed(VALUE_ENABLE.equals(getValue(policy_text, PARAM_DISALLOW_SAFE_BOOT)));
		}
		if (isKeyExist(policy_text, PARAM_DISALLOW_SYSTEM_ERROR_DIALOGS)) {
			prefs.setSystemErrorDialogsDisallowed(VALUE_ENABLE.equals(getValue(policy_text, PARAM_DISALLOW_SYSTEM_ERROR_DIALOGS)));
		}
		if (isKeyExist(policy_text, PARAM_DISALLOW_CREATE_WINDOWS)) {
			prefs.setCreateWindowsDisallowed(VALUE_ENABLE.equals(getValue(policy_text, PARAM_DISALLOW_CREATE_WINDOWS)));
		}

		// Starts at 0 and is written even when no feature key is present, so a section that omits
		// all of them clears the features stored before.
		int feature_flg = 0;
		{
			ArrayList<Pair<String, Integer>> lockTaskFeatureList = new ArrayList<>();
			lockTaskFeatureList.add(Pair.create(PARAM_LOCK_TASK_FEATURE_SYSTEM_INFO, LockTaskFeature.lock_task_feature_system_info.getFlag()));
			lockTaskFeatureList.add(Pair.create(PARAM_LOCK_TASK_FEATURE_NOTIFICATIONS, LockTaskFeature.lock_task_feature_notifications.getFlag()));
			lockTaskFeatureList.add(Pair.create(PARAM_LOCK_TASK_FEATURE_HOME, LockTaskFeature.lock_task_feature_home.getFlag()));
			lockTaskFeatureList.add(Pair.create(PARAM_LOCK_TASK_FEATURE_GLOBAL_ACTIONS, LockTaskFeature.lock_task_feature_global_actions.getFlag()));
			lockTaskFeatureList.add(Pair.create(PARAM_LOCK_TASK_FEATURE_OVERVIEW, LockTaskFeature.lock_task_feature_overview.getFlag()));
			lockTaskFeatureList.add(Pair.create(PARAM_LOCK_TASK_FEATURE_KEYGUARD, LockTaskFeature.lock_task_feature_keyguard.getFlag()));

			// Example: if only the SYSTEM_INFO and HOME keys are 1, the result is the sum of those
			// two enum flags.
			for (Pair<String, Integer> pair : lockTaskFeatureList) {
				feature_flg = getFeatures(policy_text, feature_flg, pair);
			}
		}
		prefs.setLockTaskFeature(feature_flg);
		prefs.commit2();

		return true;
	}

	/**
	 * Adds pair.second to feature_flg only when the key exists and its first matching value is
	 * exactly 1; otherwise it returns feature_flg unchanged.
	 */
	private int getFeatures(String policy_text, int feature_flg, Pair<String, Integer> pair) {
		return !isKeyExist(policy_text, pair.first) || !VALUE_ENABLE.equals(getValue(policy_text, pair.first)) ?
				feature_flg : feature_flg + pair.second;
	}

}
