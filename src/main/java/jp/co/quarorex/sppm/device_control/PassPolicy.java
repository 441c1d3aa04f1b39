/*
 * Parses a tagged section of policy text into password-rule, screen-lock and failed-attempt
 * settings. Most password settings are held twice: a standard set read from plain keys and a POM
 * set read from keys with a POM_ prefix. setPolicy cuts out the text between the start and end
 * tags and fills the standard group. It then fills the lock and miss-count values, passes the same
 * section to DeletePolicy, reads the reset and history keys, and finally fills the POM group. The
 * private setters parse integers with a fallback on bad input. Getters that take a boolean return
 * the POM value when it is true, and the no-argument forms return the standard value.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.Context;
import android.text.TextUtils;

import jp.co.quarorex.sppm.device_control.password.PasswordTokenManager;
import jp.co.quarorex.sppm.emergency.DeletePolicy;

/**
 * Most fields come in pairs: an mX field filled from a plain key and an mPOMX field filled from
 * the matching POM_ key. The lock and delete-or-wipe miss limits and the reset strings have only
 * the standard field.
 */
public class PassPolicy extends DeletePolicy {
	private static final long serialVersionUID = 203L;
	/**
	 * Values of the expiry-unit fields. setPolicy maps the text MONTH to 1 and DAY to 2, and
	 * stores 0 when the unit key is absent or the group's ON flag is not set.
	 */
	public static final int PASS_UNIT_NONE = 0;
	
	// 月単位
	public static final int PASS_UNIT_MONTH = 1;
	
	// 日単位
	public static final int PASS_UNIT_DAY = 2;
	
	/**
	 * setPolicy keeps the text starting at START_TAG, with the tag included, and ending just
	 * before END_TAG. Keys that appear outside this pair are never examined.
	 */
	private static final String START_TAG = "[PASSPOLICY-START]";
	private static final String END_TAG = "[PASSPOLICY-END]";
	
	/**
	 * The DEFPASS and POM_DEFPASS gates are checked only against STATE_ON.
	 */
	private static final String STATE_ON 	= "ON";
	private static final String STATE_OFF 	= "OFF";
	
	/**
	 * 最大ロック時間
	 */
	private static final String PARAM_MAXIMUM_TIME_TO_LOCK	= "PASS_SUSPEND1";
	/**
	 * Unlike the standard PASS_SUSPEND1, which is read on every setPolicy call, the POM lock-time
	 * key is read only while POM_DEFPASS is ON.
	 */
	private static final String PARAM_POM_MAXIMUM_TIME_TO_LOCK	= "POM_PASS_SUSPEND1";
	private static final String PARAM_POM_MAXIMUM_TIME_TO_LOCK_TEST	= "POM_PASS_SUSPEND2";
	/**
	 * ロックまでのミス回数
	 */
	private static final String PARAM_LOCK_MISS_CNT	= "LOCK_MISS_CNT";
	
	/**
	 * 初期化までのミス回数
	 */
	private static final String PARAM_WIPE_MISS_CNT	= "WIPE_MISS_CNT";
	
	/**
	 * 削除までのミス回数
	 */
	private static final String PARAM_DEL_MISS_CNT	= "DEL_MISS_CNT";
	
	/**
	 * パスワードの強制設定のオン/オフ :DEFPASS
	 */
	private static final String PARAM_DEFPASS = "DEFPASS";
	private static final String PARAM_POM_DEFPASS = "POM_DEFPASS";
	
	/**
	 * パスワード未設定時の警告文：DEFALERT
	 */
	private static final String PARAM_DEFALERT = "DEFALERT";
	private static final String PARAM_POM_DEFALERT = "POM_DEFALERT";
	
	/**
	 * パスワードの種類：PASS_PATTERN
	 */
	private static final String PARAM_PASS_PATTERN = "PASS_PATTERN";
	private static final String PARAM_POM_PASS_PATTERN = "POM_PASS_PATTERN";
	
	/**
	 * パスワードの長さ：PASS_LENGTH
	 */
	private static final String PARAM_PASS_LENGTH = "PASS_LENGTH";
	private static final String PARAM_POM_PASS_LENGTH = "POM_PASS_LENGTH";
	
	/**
	 * パスワード内の少なくとも一桁の数字：PASS_NUMERIC_LENGTH
	 */
	private static final String PARAM_PASS_NUMERIC_LENGTH = "PASS_NUMERIC_LENGTH";
	private static final String PARAM_POM_PASS_NUMERIC_LENGTH = "POM_PASS_NUMERIC_LENGTH";
	
	/**
	 * パスワード内の少なくとも一桁の記号や特殊文字：PASS_NON_LETTER_LENGTH
	 */
	private static final String PARAM_PASS_NON_LETTER_LENGTH = "PASS_NON_LETTER_LENGTH";
	private static final String PARAM_POM_PASS_NON_LETTER_LENGTH = "POM_PASS_NON_LETTER_LENGTH";
	
	/**
	 * パスワード内の少なくとも一桁のアルファベット：PASS_LETTER_LENGTH
	 */
	private static final String PARAM_PASS_LETTER_LENGTH = "PASS_LETTER_LENGTH";
	private static final String PARAM_POM_PASS_LETTER_LENGTH = "POM_PASS_LETTER_LENGTH";
	
	/**
	 * パスワード内の少なくとも一桁の英字小文字：PASS_LOWER_CASE_LENGTH
	 */
	private static final String PARAM_PASS_LOWER_CASE_LENGTH = "PASS_LOWER_CASE_LENGTH";
	private static final String PARAM_POM_PASS_LOWER_CASE_LENGTH = "POM_PASS_LOWER_CASE_LENGTH";
	
	/**
	 * パスワード内の少なくとも一桁の英字大文字：PASS_UPPER_CASE_LENGTH
	 */
	private static final String PARAM_PASS_UPPER_CASE_LENGTH = "PASS_UPPER_CASE_LENGTH";
	private static final String PARAM_POM_PASS_UPPER_CASE_LENGTH = "POM_PASS_UPPER_CASE_LENGTH";
	
	/**
	 * パスワード内の少なくとも一桁の記号や特殊文字?：PASS_SYMBOL_LENGTH
	 */
	private static final String PARAM_PASS_SYMBOL_LENGTH = "PASS_SYMBOL_LENGTH";
	private static final String PARAM_POM_PASS_SYMBOL_LENGTH = "POM_PASS_SYMBOL_LENGTH";
	
	/**
	 * パスワードの有効期限の単位：PASS_UNIT
	 */
	private static final String PARAM_PASS_UNIT = "PASS_UNIT";
	private static final String PARAM_POM_PASS_UNIT = "POM_PASS_UNIT";
	
	/**
	 * パスワードの有効期限：PASS_VALUE
	 */
	private static final String PARAM_PASS_VALUE = "PASS_VALUE";
	private static final String PARAM_POM_PASS_VALUE = "POM_PASS_VALUE";
	
	/**
	 * パスワードの有効期限の警告文：PASS_EXP_WARN
	 */
	private static final String PARAM_PASS_EXP_WARN	= "PASS_EXP_WARN";
	private static final String PARAM_POM_PASS_EXP_WARN	= "POM_PASS_EXP_WARN";
	
	/**
	 * パスワードの有効期限切れの警告文：PASS_EXP_ALERT
	 */
	private static final String PARAM_PASS_EXP_ALERT = "PASS_EXP_ALERT";
	private static final String PARAM_POM_PASS_EXP_ALERT = "POM_PASS_EXP_ALERT";
	
	/**
	 * 強パスワード再認証のタイムアウト時間
	 */
	private static final String PARAM_STRONG_AUTH_TIMEOUT = "STRONG_AUTH_TIMEOUT";
	
	/**
	 * RESET_PASS and AFTER_RESET are assigned only when their keys are present, so a later policy
	 * without them leaves the earlier strings in place.
	 */
	private static final String PARAM_RESET_PASS	= "RESET_PASS";
	/**
	 * パスワードリセット後のメッセージを表示する：AFTER_RESET
	 */
	private static final String PARAM_AFTER_RESET	= "AFTER_RESET";
	
	/**
	 * パスワードの世代：PASSEXP
	 */
	private static final String PARAM_PASS_EXP = "PASSEXP";
	private static final String PARAM_POM_PASS_EXP = "POM_PASSEXP";
	
	/**
	 * Only these exact strings change a unit field. The comparison uses equals, so it is
	 * case-sensitive.
	 */
	private static final String MONTH = "MONTH";
	private static final String DAY   = "DAY";

	/**
	 * パスワードリセットステージenum 
	 */
	public enum PASSWORD_RESET_STAGE {
		NO_RESET, // リセットなし
		RESET, // パスワードリセット
		CHANGE_PASSWORD// パスワードの変更
	}

	/**
	 * 最大ロック時間:PASS_SUSPEND1
	 */
	private long mMaximumTimeToLock = 0;
	/**
	 * 強いパスワードの再認証のタイムアウト値
	 */
	private int mStrongAuthTimeout = 0;
	/**
	 * パスワードを強制的に設定するかを確認：DEFPASS
	 */
	private boolean mUsePassForced = false;
	/**
	 * パスワードが設定されてない時の期間：DEFALERT
	 */
	private long mObserveInterval = 0;

	/**
	 * パスワード未設定時の警告文：DEFALERT
	 */
	private String mWeakPasswordMessage = "";
	/**
	 * リセットパスワード:RESET_PASS
	 */
	private String mPasswordForReset;

	/**
	 * パスワードリセット後のメッセージ:AFTER_RESET
	 */
	private String mAfterResetMessage;

	/**
	 * パスワードの種類：PASS_PATTERN
	 */
	private int mPasswordQuality = -1;

	/**
	 * パスワードの長さ：PASS_LENGTH
	 */
	private int mPasswordMinLength = 0;
	/**
	 * パスワード内の少なくとも一桁の数字：PASS_NUMERIC_LENGTH
	 */
	private int mPasswordNumericLength = 0;
	/**
	 * パスワード内の少なくとも一桁の記号や特殊文字：PASS_NON_LETTER_LENGTH
	 */
	private int mPasswordNonLetterLength = 0;
	/**
	 * パスワード内の少なくとも一桁のアルファベット：PASS_LETTER_LENGTH
	 */
	private int mPasswordLetterLength = 0;
	/**
	 * パスワード内の少なくとも一桁の英字小文字：PASS_LOWER_CASE_LENGTH
	 */
	private int mPasswordLowerCaseLength = 0;
	/**
	 * パスワード内の少なくとも一桁の英字大文字：PASS_UPPER_CASE_LENGTH
	 */
	private int mPasswordUpperCaseLength = 0;
	/**
	 * パスワード内の少なくとも一桁の記号や特殊文字?：PASS_SYMBOL_LENGTH
	 */
	private int mPasswordSymbolLength = 0;
	/**
	 * パスワードの有効期限の単位:PASS_UNIT
	 * PASS_UNIT_NONE  期限を設けない  
	 * PASS_UNIT_MONTH 月単位
	 * PASS_UNIT_DAY   日単位
	 */
	private int mPasswordChangeUnit = PASS_UNIT_NONE;
	/**
	 * パスワードの有効期限：PASS_VALUE
	 */
	private int mPasswordChangeLimit = 0;
	/**
	 * パスワードの有効期限の警告文：PASS_EXP_WARN
	 */
	private String mNearExpiredMessage;
	/**
	 * パスワードの有効期限切れの警告文：PASS_EXP_ALERT
	 */
	private String mExpiredMessage;

	/**
	 * ロックまでのミス回数
	 */
	private int mLockMissLimit = 0;
	/**
	 * 削除までのミス回数
	 */
	private int mDeleteMissLimit = 0;
	/**
	 * 初期化までのミス回数
	 */
	private int mWipeMissLimit = 0;
	/**
	 * リセット状態フラグ
	 */
	private PASSWORD_RESET_STAGE mPassResetStage= PASSWORD_RESET_STAGE.NO_RESET;

	/**
	 * パスワードの世代
	 */
	private int mPasswordHistoryLength = 0;

	// ポームカラス
	/**
	 * 強いパスワードの再認証のタイムアウト値
	 */
	private int mPOMStrongAuthTimeout = 0;
	/**
	 * パスワードの有効期限の単位
	 */
	private int mPOMPasswordChangeUnit = PASS_UNIT_NONE;
	/**
	 * パスワードの有効期限
	 */
	private int mPOMPasswordChangeLimit = 0;
	/**
	 * 最大ロック時間
	 */
	private long mPOMMaximumTimeToLock = 0;
	/**
	 * 最大ロック時間
	 */
	private long mPOMMaximumTimeToLockTest = 0;
	/**
	 * パスワードの世代
	 */
	private int mPOMPasswordHistoryLength = 0;
	/**
	 * パスワードが設定されてない時の期間
	 */
	private long mPOMObserveInterval = 0;
	/**
	 * パスワード未設定時の警告文
	 */
	private String mPOMWeakPasswordMessage = "";
	/**
	 * 有効期限切れの警告文
	 */
	private String mPOMExpiredMessage;
	/**
	 * パスワードの有効期限の警告文
	 */
	private String mPOMNearExpiredMessage;
	/**
	 * パスワードを強制的に設定するかを確認
	 */
	private boolean mPOMUsePassForced;
	/**
	 * パスワードの種類
	 */
	private int mPOMPasswordQuality;
	/**
	 * パスワードの長さ
	 */
	private int mPOMPasswordMinLength;
	/**
	 * パスワード内の少なくとも一桁の数字
	 */
	private int mPOMPasswordNumericLength;
	/**
	 * パスワード内の少なくとも一桁の記号や特殊文字
	 */
	private int mPOMPasswordNonLetterLength;
	/**
	 * パスワード内の少なくとも一桁のアルファベット
	 */
	private int mPOMPasswordLetterLength;
	/**
	 * 英字小文字
	 */
	private int mPOMPasswordLowerCaseLength;
	/**
	 * 英字大文字
	 */
	private int mPOMPasswordUpperCaseLength;
	/**
	 * 記号や特殊文字
	 */
	private int mPOMPasswordSymbolLength;

	/**
	 * Most of these assignments repeat the field initializers. Setting POM quality to -1 makes an
	 * unconfigured POM quality read as -1, the same as the standard field, before any setPolicy
	 * call. The miss limits stay 0 here; setPolicy sets them to -1 when their keys are absent.
	 */
	public PassPolicy() {
		mMaximumTimeToLock = 0;
		mPasswordHistoryLength = 0;
		mStrongAuthTimeout = 0;
		mPOMUsePassForced = false;
		mPOMObserveInterval = 0;
		mPOMWeakPasswordMessage = "";
		mPOMPasswordQuality = -1;
		mPOMPasswordMinLength = 0;
		mPOMPasswordNumericLength = 0;
		mPOMPasswordNonLetterLength = 0;
		mPOMPasswordLetterLength = 0;
		mPOMPasswordLowerCaseLength = 0;
		mPOMPasswordUpperCaseLength = 0;
		mPOMPasswordSymbolLength = 0;
		mPOMMaximumTimeToLock = 0;
		mPOMPasswordHistoryLength = 0;
		mPOMStrongAuthTimeout = 0;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
	 * both store 0. For example, "5" gives 5, while "five" and " 5" give 0, because parseInt does
	 * not trim spaces.
	 */
	private void setDelMissLimit(String value) {
		int delMissLimitValue = 0;
		try{
			delMissLimitValue = Integer.parseInt(value);
		}catch(NumberFormatException e) {
		}
		mDeleteMissLimit = delMissLimitValue;
	}
	/**
	 * A present but unparseable LOCK_MISS_CNT stores 0. An absent key makes setPolicy store -1
	 * instead, so the two cases stay distinguishable.
	 */
	private void setLockMissLimit(String value) {
		int lockMissLimitValue = 0;
		try{
			lockMissLimitValue = Integer.parseInt(value);
		}catch(NumberFormatException e) {
		}
		mLockMissLimit = lockMissLimitValue;
	}

	/**
	 * The text is parsed as an int and widened to long. A value above 2147483647, such as
	 * "3000000000", therefore fails to parse and stores 0.
	 */
	private void setMaximumTimeToLock(String value, boolean bPOM) {
		long maximumTimeToLockValue = 0;
		try{
			maximumTimeToLockValue = Integer.parseInt(value);
		}catch(NumberFormatException e) {
		}
		if (bPOM)
			mPOMMaximumTimeToLock = maximumTimeToLockValue;
		else
			mMaximumTimeToLock = maximumTimeToLockValue;
	}

	/**
	 * This and the other one-argument setters (change limit, minimum length, quality and
	 * strong-auth timeout) forward with bPOM false, so they write only standard fields.
	 */
	private void setObserveInterval(String value) {
		setObserveInterval(value, false);
	}
	private void setPasswordChangeLimit(String value) {
		setPasswordChangeLimit(value, false);
	}
	/**
	 * A PASSEXP or POM_PASSEXP value that does not parse stores 0, the same value used when the
	 * key is absent.
	 */
	private void setPasswordLengthHistory(String value, boolean bPOM) {
		int historyLengthValue = 0;
		try {
			historyLengthValue = Integer.parseInt(value);
		} catch(NumberFormatException e) {
		}
		if (bPOM)
			mPOMPasswordHistoryLength = historyLengthValue;
		else
			mPasswordHistoryLength = historyLengthValue;
	}
	/**
	 * The per-character-class setters share one pattern: start at 0, replace it only on a
	 * successful parse, then store into the POM or standard field. There is no range check, so
	 * "-3" is stored as -3.
	 */
	private void setPasswordLetterLength(String value, boolean bPOM) {
		int letterLengthValue = 0;
		try {
			letterLengthValue = Integer.parseInt(value);
		} catch(NumberFormatException e) {
		}
		if (bPOM)
			mPOMPasswordLetterLength = letterLengthValue;
		else
			mPasswordLetterLength = letterLengthValue;
	}
	private void setPasswordLowerCaseLength(String value, boolean bPOM) {
		int lowerCaseLengthValue = 0;
		try {
			lowerCaseLengthValue = Integer.parseInt(value);
		} catch(NumberFormatException e) {
		}
		if (bPOM)
			mPOMPasswordLowerCaseLength = lowerCaseLengthValue;
		else
			mPasswordLowerCaseLength = lowerCaseLengthValue;
	}
	/**
	 * Forwards to the two-argument form with bPOM false.
	 */
	private void setPasswordMinimumLength(String value) {
		setPasswordMinimumLength(value, false);
	}
	private void setPasswordNonLetterLength(String value, boolean bPOM) {
		int nonLetterLengthValue = 0;
		try {
			nonLetterLengthValue = Integer.parseInt(value);
		} catch(NumberFormatException e) {
		}
		if (bPOM)
			mPOMPasswordNonLetterLength = nonLetterLengthValue;
		else
			mPasswordNonLetterLength = nonLetterLengthValue;
	}
	private void setPasswordNumericLength(String value, boolean bPOM) {
		int numericLengthValue = 0;
		try {
			numericLengthValue = Integer.parseInt(value);
		} catch(NumberFormatException e) {
		}
		if (bPOM)
			mPOMPasswordNumericLength = numericLengthValue;
		else
			mPasswordNumericLength = numericLengthValue;
	}
	/**
	 * Forwards to the two-argument form with bPOM false, so an unparseable value stores -1 in the
	 * standard field.
	 */
	private void setPasswordQuality(String value) {
		setPasswordQuality(value, false);
	}
	private void setPasswordSymbolLength(String value, boolean bPOM) {
		int symbolLengthValue = 0;
		try {
			symbolLengthValue = Integer.parseInt(value);
		} catch(NumberFormatException e) {
		}
		if (bPOM)
			mPOMPasswordSymbolLength = symbolLengthValue;
		else
			mPasswordSymbolLength = symbolLengthValue;
	}
	private void setPasswordUpperCaseLength(String value, boolean bPOM) {
		int upperCaseLengthValue = 0;
		try {
			upperCaseLengthValue = Integer.parseInt(value);
		} catch(NumberFormatException e) {
		}
		if (bPOM)
			mPOMPasswordUpperCaseLength = upperCaseLengthValue;
		else
			mPasswordUpperCaseLength = upperCaseLengthValue;
	}
	private void setStrongAuthTimeout(String value) {
		setStrongAuthTimeout(value, false);
	}
	/**
	 * Same fallback as the other miss counters: bad text stores 0, while an absent WIPE_MISS_CNT
	 * key gets -1 from setPolicy.
	 */
	private void setWipeMissLimit(String value) {
		int wipeMissLimitValue = 0;
		try{
			wipeMissLimitValue = Integer.parseInt(value);
		}catch(NumberFormatException e) {
		}
		mWipeMissLimit = wipeMissLimitValue;
	}

	/**
	 * The reset and miss-count getters return fields that have no POM counterpart. The remaining
	 * no-argument getters delegate with false and so report the standard set.
	 */
	public String getAfterResetMessage() {
		return mAfterResetMessage;
	}
	public int getDelMissLimit() {
		return mDeleteMissLimit;
	}
	public String getExpiredMessage() {
		return getExpiredMessage(false);
	}
	public int getLockMissLimit() {
		return mLockMissLimit;
	}
	public long getMaximumTimeToLock() {
		return mMaximumTimeToLock;
	}
	public String getNearExpiredMessage() {
		return getNearExpiredMessage(false);
	}
	public long getObserveInterval() {
		return mObserveInterval;
	}
	public int getPasswordChangeLimit() {
		return getPasswordChangeLimit(false);
	}
	public int getPasswordChangeUnit() {
		return getPasswordChangeUnit(false);
	}
	public String getPasswordForReset() {
		return mPasswordForReset;
	}
	public int getPasswordLengthHistory() {
		return getPasswordLengthHistory(false);
	}
	public int getPasswordLetterLength() {
		return getPasswordLetterLength(false);
	}
	public int getPasswordLowerCaseLength() {
		return getPasswordLowerCaseLength(false);
	}
	public int getPasswordMinimumLength() {
		return getPasswordMinimumLength(false);
	}
	public int getPasswordNonLetterLength() {
		return getPasswordNonLetterLength(false);
	}
	public int getPasswordNumericLength() {
		return getPasswordNumericLength(false);
	}
	public int getPasswordQuality() {
		return getPasswordQuality(false);
	}
	public int getPasswordSymbolLength() {
		return getPasswordSymbolLength(false);
	}
	public int getPasswordUpperCaseLength() {
		return getPasswordUpperCaseLength(false);
	}
	/**
	 * The strong-auth timeout is exposed only through this flag-taking form.
	 */
	public int getStrongAuthTimeout(boolean bPOM) {
		return bPOM ? mPOMStrongAuthTimeout : mStrongAuthTimeout;
	}
	public String getWeakPasswordMessage() {
		return getWeakPasswordMessage(false);
	}
	public int getWipeMissLimit() {
		return mWipeMissLimit;
	}
	public boolean isUsePassForced() {
		return isUsePassForced(false);
	}
	/**
	 * Passes a null Context, so the two-argument version skips creating the password token.
	 */
	@Override
	public boolean setPolicy(String str) {
		return setPolicy(null, str);
	}

	/**
	 * The interval is parsed as an int into a long field. It comes from the text before the first
	 * comma of DEFALERT or POM_DEFALERT, and bad text stores 0.
	 */
	private void setObserveInterval(String value, boolean bPOM) {
		int observeIntervalValue = 0;
		try{
			observeIntervalValue = Integer.parseInt(value);
		}catch(NumberFormatException e) {
		}
		if (bPOM)
			mPOMObserveInterval = observeIntervalValue;
		else
			mObserveInterval = observeIntervalValue;
	}

	private void setPasswordChangeLimit(String value, boolean bPOM) {
		int passwordChangeLimit = 0;
		try {
			passwordChangeLimit = Integer.parseInt(value);
		} catch (NumberFormatException e) {
		}
		if (bPOM)
			mPOMPasswordChangeLimit = passwordChangeLimit;
		else
			mPasswordChangeLimit = passwordChangeLimit;
	}

	private void setPasswordMinimumLength(String value, boolean bPOM) {
		int passwordMinLength = 0;
		try {
			passwordMinLength = Integer.parseInt(value);
		} catch(NumberFormatException e) {
		}
		if (bPOM)
			mPOMPasswordMinLength = passwordMinLength;
		else
			mPasswordMinLength = passwordMinLength;
	}

	/**
	 * Unlike the other setters, quality falls back to -1 on unparseable text. This matches the
	 * value used for an absent key, so -1 consistently means no quality was configured.
	 */
	private void setPasswordQuality(String value, boolean bPOM) {
		if (bPOM){
			try {
				mPOMPasswordQuality = Integer.parseInt(value);
			} catch(NumberFormatException e) {
				mPOMPasswordQuality = -1;
			}
		} else {
			try {
				mPasswordQuality = Integer.parseInt(value);
			} catch(NumberFormatException e) {
				mPasswordQuality = -1;
			}
		}
	}
	private void setStrongAuthTimeout(String value, boolean bPOM) {
		int strongAuthTimeout = 0;
		try {
			strongAuthTimeout = Integer.parseInt(value);
		} catch (NumberFormatException e) {
		}
		if (bPOM)
			mPOMStrongAuthTimeout = strongAuthTimeout;
		else
			mStrongAuthTimeout = strongAuthTimeout;
	}
	/**
	 * Each flag-taking getter returns the POM field when bPOM is true and the standard field
	 * otherwise, without any fallback between the two.
	 */
	public String getExpiredMessage(boolean bPOM) {
		return bPOM ? mPOMExpiredMessage : mExpiredMessage;
	}
	public long getMaximumTimeToLock(boolean bPOM) {
		return bPOM ? mPOMMaximumTimeToLock : mMaximumTimeToLock;
	}
	public String getNearExpiredMessage(boolean bPOM) {
		return bPOM ? mPOMNearExpiredMessage : mNearExpiredMessage;
	}
	public int getPasswordChangeLimit(boolean bPOM) {
		return bPOM ? mPOMPasswordChangeLimit : mPasswordChangeLimit;
	}
	public int getPasswordChangeUnit(boolean bPOM) {
		return bPOM ? mPOMPasswordChangeUnit : mPasswordChangeUnit;
	}
	public int getPasswordLengthHistory(boolean bPOM) {
		return bPOM ? mPOMPasswordHistoryLength : mPasswordHistoryLength;
	}
	public int getPasswordLetterLength(boolean bPOM) {
		return bPOM ? mPOMPasswordLetterLength : mPasswordLetterLength;
	}
	public int getPasswordLowerCaseLength(boolean bPOM) {
		return bPOM ? mPOMPasswordLowerCaseLength : mPasswordLowerCaseLength;
	}
	public int getPasswordMinimumLength(boolean bPOM) {
		return bPOM ? mPOMPasswordMinLength : mPasswordMinLength;
	}
	public int getPasswordNonLetterLength(boolean bPOM) {
		return bPOM ? mPOMPasswordNonLetterLength : mPasswordNonLetterLength;
	}
	public int getPasswordNumericLength(boolean bPOM) {
		 return bPOM ? mPOMPasswordNumericLength : mPasswordNumericLength;
	}
	public int getPasswordQuality(boolean bPOM) {
		return bPOM ? mPOMPasswordQuality : mPasswordQuality;
	}
	public int getPasswordSymbolLength(boolean bPOM) {
		return bPOM ? mPOMPasswordSymbolLength : mPasswordSymbolLength;
	}
	public int getPasswordUpperCaseLength(boolean bPOM) {
		return bPOM ? mPOMPasswordUpperCaseLength : mPasswordUpperCaseLength;
	}
	public String getWeakPasswordMessage(boolean bPOM) {
		return bPOM ? mPOMWeakPasswordMessage : mWeakPasswordMessage;
	}
	public boolean isUsePassForced(boolean bPOM) {
		return bPOM ? mPOMUsePassForced : mUsePassForced;
	}

	/**
	 * Returns false only when START_TAG is not found in str. Otherwise it returns true whatever
	 * the individual values are. str must not be null, because indexOf is called on it directly.
	 * Each call overwrites nearly every field, so the object reflects the latest policy rather
	 * than accumulating settings across calls.
	 */
	public boolean setPolicy(Context context, String str) {
		String policy;
		// Example: for "abc[PASSPOLICY-START]...[PASSPOLICY-END]xyz", "abc" is dropped here and
		// "[PASSPOLICY-END]xyz" is dropped below, leaving the start tag and the body.
		int start_idx = str.indexOf(START_TAG);
		if(start_idx >= 0){
			policy = str.substring(start_idx);
		}else{
			policy = "";
		}
		int end_idx = policy.indexOf(END_TAG);
		// When END_TAG is missing, the section runs to the end of str. The section always begins
		// with START_TAG, so a real end tag can never sit at index 0.
		if(end_idx > 0){
			policy = policy.substring(0, end_idx);
		}
		// Reached only when START_TAG is absent, because a found tag keeps at least the tag text
		// itself in the section.
		if(policy.equals("")){
			return false;
		}

		//////////////////////////////////////////
		// 標準
		//////////////////////////////////////////
		mUsePassForced = isKeyValueExist(policy, PARAM_DEFPASS, STATE_ON);
		// While the gate is ON, a present key overwrites its field and an absent key resets it to
		// its default. The exceptions are a comma-less DEFALERT and an unrecognized PASS_UNIT,
		// described below.
		if (mUsePassForced) {
			if (isKeyExist(policy, PARAM_DEFALERT)) {
				String value = getValue(policy, PARAM_DEFALERT);
				// DEFALERT carries the interval and the message separated by a comma. A present
				// value that is empty or has no comma updates neither field, so both keep their
				// previous values.
				if (!TextUtils.isEmpty(value) && value.contains(",")) {
					// The limit of -1 keeps trailing empty pieces. "30," gives interval 30 and an
					// empty message, and "30,a,b" gives message "a" with the rest dropped.
					String[] tmp = value.split(",", -1);
					setObserveInterval(tmp[0]);
					mWeakPasswordMessage = tmp[1];
				}
			} else {
				// -1 marks an absent DEFALERT, whereas a present but unparseable interval stores
				// 0.
				mObserveInterval = -1;
				mWeakPasswordMessage = "";
			}
			if (isKeyExist(policy, PARAM_PASS_PATTERN)) {
				setPasswordQuality(getValue(policy, PARAM_PASS_PATTERN));
			} else {
				mPasswordQuality = -1;
			}
			if (isKeyExist(policy, PARAM_PASS_LENGTH)) {
				setPasswordMinimumLength(getValue(policy, PARAM_PASS_LENGTH));
			} else {
				mPasswordMinLength = 0;
			}
			if (isKeyExist(policy, PARAM_PASS_NUMERIC_LENGTH)) {
				setPasswordNumericLength(getValue(policy, PARAM_PASS_NUMERIC_LENGTH), false);
			} else {
				mPasswordNumericLength = 0;
			}
			if (isKeyExist(policy, PARAM_PASS_NON_LETTER_LENGTH)) {
				setPasswordNonLetterLength(getValue(policy, PARAM_PASS_NON_LETTER_LENGTH), false);
			} else {
				mPasswordNonLetterLength = 0;
			}
			if (isKeyExist(policy, PARAM_PASS_LETTER_LENGTH)) {
				setPasswordLetterLength(getValue(policy, PARAM_PASS_LETTER_LENGTH), false);
			} else {
				mPasswordLetterLength = 0;
			}
			if (isKeyExist(policy, PARAM_PASS_LOWER_CASE_LENGTH)) {
				setPasswordLowerCaseLength(getValue(policy, PARAM_PASS_LOWER_CASE_LENGTH), false);
			} else {
				mPasswordLowerCaseLength = 0;
			}
			if (isKeyExist(policy, PARAM_PASS_UPPER_CASE_LENGTH)) {
				setPasswordUpperCaseLength(getValue(policy, PARAM_PASS_UPPER_CASE_LENGTH), false);
			} else {
				mPasswordUpperCaseLength = 0;
			}
			if (isKeyExist(policy, PARAM_PASS_SYMBOL_LENGTH)) {
				setPasswordSymbolLength(getValue(policy, PARAM_PASS_SYMBOL_LENGTH), false);
			} else {
				mPasswordSymbolLength = 0;
			}
			// A PASS_UNIT value other than MONTH or DAY matches neither branch, so
			// mPasswordChangeUnit keeps whatever it held before.
			if (isKeyExist(policy, PARAM_PASS_UNIT)) {
				String value = getValue(policy, PARAM_PASS_UNIT);
				if (MONTH.equals(value)) {
					mPasswordChangeUnit = PASS_UNIT_MONTH;
				} else if (DAY.equals(value)) {
					mPasswordChangeUnit = PASS_UNIT_DAY;
				}
			} else {
				mPasswordChangeUnit = PASS_UNIT_NONE;
			}
			if (isKeyExist(policy, PARAM_PASS_VALUE)) {
				setPasswordChangeLimit(getValue(policy, PARAM_PASS_VALUE));
			} else {
				mPasswordChangeLimit = 0;
			}
			// The warning and alert messages are stored exactly as returned by the lookup, with no
			// splitting.
			if (isKeyExist(policy, PARAM_PASS_EXP_WARN)) {
				mNearExpiredMessage = getValue(policy, PARAM_PASS_EXP_WARN);
			} else {
				mNearExpiredMessage = "";
			}
			if (isKeyExist(policy, PARAM_PASS_EXP_ALERT)) {
				mExpiredMessage = getValue(policy, PARAM_PASS_EXP_ALERT);
			} else {
				mExpiredMessage = "";
			}
			if (isKeyExist(policy, PARAM_STRONG_AUTH_TIMEOUT)) {
				setStrongAuthTimeout(getValue(policy, PARAM_STRONG_AUTH_TIMEOUT));
			} else {
				mStrongAuthTimeout = 0;
			}
			// A token is ensured only when DEFPASS is ON and a Context was supplied. Each such
			// call constructs a fresh PasswordTokenManager.
			if (context != null) {
				 new PasswordTokenManager(context).ensureToken();
			}
		} else {
			// With the gate off, every standard password field returns to its default, so
			// switching DEFPASS off clears rules set by an earlier policy.
			mObserveInterval = -1;
			mWeakPasswordMessage = "";
			mPasswordQuality = -1;
			mPasswordMinLength = 0;
			mPasswordNumericLength = 0;
			mPasswordNonLetterLength = 0;
			mPasswordLetterLength = 0;
			mPasswordLowerCaseLength = 0;
			mPasswordUpperCaseLength = 0;
			mPasswordSymbolLength = 0;
			mPasswordChangeUnit = PASS_UNIT_NONE;
			mPasswordChangeLimit = 0;
			mNearExpiredMessage = "";
			mExpiredMessage = "";
			mStrongAuthTimeout = 0;
		}

		// Lock time and the three miss counters are read on every call, whatever the DEFPASS
		// state.
		if (isKeyExist(policy, PARAM_MAXIMUM_TIME_TO_LOCK)) {
			setMaximumTimeToLock(getValue(policy, PARAM_MAXIMUM_TIME_TO_LOCK), false);
		} else {
			mMaximumTimeToLock = 0;
		}
		// An absent key stores -1, and a present but unparseable value stores 0 through the
		// setter.
		if (isKeyExist(policy, PARAM_LOCK_MISS_CNT)) {
			setLockMissLimit(getValue(policy, PARAM_LOCK_MISS_CNT));
		} else {
			mLockMissLimit = -1;
		}
		if (isKeyExist(policy, PARAM_DEL_MISS_CNT)) {
			setDelMissLimit(getValue(policy, PARAM_DEL_MISS_CNT));
		} else {
			mDeleteMissLimit = -1;
		}
		if (isKeyExist(policy, PARAM_WIPE_MISS_CNT)) {
			setWipeMissLimit(getValue(policy, PARAM_WIPE_MISS_CNT));
		} else {
			mWipeMissLimit = -1;
		}
		// The parent parses the same trimmed section for its own keys, and its boolean result is
		// discarded. This call runs after the miss limits and before the reset keys.
		super.setPolicy(policy);
		if(isKeyExist(policy, PARAM_RESET_PASS)){
			mPasswordForReset = getValue(policy, PARAM_RESET_PASS);
		}
		if(isKeyExist(policy, PARAM_AFTER_RESET)){
			mAfterResetMessage = getValue(policy, PARAM_AFTER_RESET);
		}
		// The standard history length is read outside the DEFPASS gate, unlike the POM history
		// length, which is read only inside its gate.
		if(isKeyExist(policy, PARAM_PASS_EXP)){
			setPasswordLengthHistory(getValue(policy, PARAM_PASS_EXP), false);
		} else {
			mPasswordHistoryLength = 0;
		}
		//////////////////////////////////////////
		// POMカラス
		//////////////////////////////////////////
		mPOMUsePassForced = isKeyValueExist(policy, PARAM_POM_DEFPASS, STATE_ON);
		// Mirrors the standard block with POM_ keys, but also reads lock time and history inside
		// the gate and has no token step.
		if (mPOMUsePassForced) {
			if (isKeyExist(policy, PARAM_POM_DEFALERT)) {
				String value = getValue(policy, PARAM_POM_DEFALERT);
				// Applies the same comma rules as the standard DEFALERT. Without a comma, the
				// previous POM interval and message are kept.
				if (!TextUtils.isEmpty(value) && value.contains(",")) {
					String[] tmp = value.split(",", -1);
					setObserveInterval(tmp[0], true);
					mPOMWeakPasswordMessage = tmp[1];
				}
			} else {
				mPOMObserveInterval = -1;
				mPOMWeakPasswordMessage = "";
			}
			if (isKeyExist(policy, PARAM_POM_PASS_PATTERN)) {
				setPasswordQuality(getValue(policy, PARAM_POM_PASS_PATTERN), true);
			} else {
				mPOMPasswordQuality = -1;
			}
			if (isKeyExist(policy, PARAM_POM_PASS_LENGTH)) {
				setPasswordMinimumLength(getValue(policy, PARAM_POM_PASS_LENGTH), true);
			} else {
				mPOMPasswordMinLength = 0;
			}
			if (isKeyExist(policy, PARAM_POM_PASS_NUMERIC_LENGTH)) {
				setPasswordNumericLength(getValue(policy, PARAM_POM_PASS_NUMERIC_LENGTH), true);
			} else {
				mPOMPasswordNumericLength = 0;
			}
			if (isKeyExist(policy, PARAM_POM_PASS_NON_LETTER_LENGTH)) {
				setPasswordNonLetterLength(getValue(policy, PARAM_POM_PASS_NON_LETTER_LENGTH), true);
			} else {
				mPOMPasswordNonLetterLength = 0;
			}
			if (isKeyExist(policy, PARAM_POM_PASS_LETTER_LENGTH)) {
				setPasswordLetterLength(getValue(policy, PARAM_POM_PASS_LETTER_LENGTH), true);
			} else {
				mPOMPasswordLetterLength = 0;
			}
			if (isKeyExist(policy, PARAM_POM_PASS_LOWER_CASE_LENGTH)) {
				setPasswordLowerCaseLength(getValue(policy, PARAM_POM_PASS_LOWER_CASE_LENGTH), true);
			} else {
				mPOMPasswordLowerCaseLength = 0;
			}
			if (isKeyExist(policy, PARAM_POM_PASS_UPPER_CASE_LENGTH)) {
				setPasswordUpperCaseLength(getValue(policy, PARAM_POM_PASS_UPPER_CASE_LENGTH), true);
			} else {
				mPOMPasswordUpperCaseLength = 0;
			}
			if (isKeyExist(policy, PARAM_POM_PASS_SYMBOL_LENGTH)) {
				setPasswordSymbolLength(getValue(policy, PARAM_POM_PASS_SYMBOL_LENGTH), true);
			} else {
				mPOMPasswordSymbolLength = 0;
			}
			// An unrecognized POM_PASS_UNIT value leaves mPOMPasswordChangeUnit unchanged.
			if (isKeyExist(policy, PARAM_POM_PASS_UNIT)) {
				String value = getValue(policy, PARAM_POM_PASS_UNIT);
				if (MONTH.equals(value)) {
					mPOMPasswordChangeUnit = PASS_UNIT_MONTH;
				} else if (DAY.equals(value)) {
					mPOMPasswordChangeUnit = PASS_UNIT_DAY;
				}
			} else {
				mPOMPasswordChangeUnit = PASS_UNIT_NONE;
			}
			if (isKeyExist(policy, PARAM_POM_PASS_VALUE)) {
				setPasswordChangeLimit(getValue(policy, PARAM_POM_PASS_VALUE), true);
			} else {
				mPOMPasswordChangeLimit = 0;
			}
			if (isKeyExist(policy, PARAM_POM_PASS_EXP_WARN)) {
				mPOMNearExpiredMessage = getValue(policy, PARAM_POM_PASS_EXP_WARN);
			} else {
				mPOMNearExpiredMessage = "";
			}
			if (isKeyExist(policy, PARAM_POM_PASS_EXP_ALERT)) {
				mPOMExpiredMessage = getValue(policy, PARAM_POM_PASS_EXP_ALERT);
			} else {
				mPOMExpiredMessage = "";
			}
			// Read only while POM_DEFPASS is ON; otherwise the else branch below resets it to 0.
			if (isKeyExist(policy, PARAM_POM_MAXIMUM_TIME_TO_LOCK)) {
				setMaximumTimeToLock(getValue(policy, PARAM_POM_MAXIMUM_TIME_TO_LOCK), true);
			} else {
				mPOMMaximumTimeToLock = 0;
			}
			if (isKeyExist(policy, PARAM_POM_PASS_EXP)) {
				setPasswordLengthHistory(getValue(policy, PARAM_POM_PASS_EXP), true);
			} else {
				mPOMPasswordHistoryLength = 0;
			}
			// Reads the unprefixed STRONG_AUTH_TIMEOUT key, the same one the standard block uses.
			// When both gates are ON, the two timeouts therefore end up equal.
			if (isKeyExist(policy, PARAM_STRONG_AUTH_TIMEOUT)) {
				setStrongAuthTimeout(getValue(policy, PARAM_STRONG_AUTH_TIMEOUT), true);
			} else {
				mPOMStrongAuthTimeout = 0;
			}
		} else {
			// With the POM gate off, every POM field is reset, including lock time and history,
			// which the standard side keeps outside its gate.
			mPOMObserveInterval = -1;
			mPOMWeakPasswordMessage = "";
			mPOMPasswordQuality = -1;
			mPOMPasswordMinLength = 0;
			mPOMPasswordNumericLength = 0;
			mPOMPasswordNonLetterLength = 0;
			mPOMPasswordLetterLength = 0;
			mPOMPasswordLowerCaseLength = 0;
			mPOMPasswordUpperCaseLength = 0;
			mPOMPasswordSymbolLength = 0;
			mPOMPasswordChangeUnit = PASS_UNIT_NONE;
			mPOMPasswordChangeLimit = 0;
			mPOMNearExpiredMessage = "";
			mPOMExpiredMessage = "";
			mPOMMaximumTimeToLock = 0;
			mPOMPasswordHistoryLength = 0;
			mPOMStrongAuthTimeout = 0;
		}
		// Reached even when every key is absent or unparseable, as long as a tagged section was
		// found.
		return true;
	}
}
