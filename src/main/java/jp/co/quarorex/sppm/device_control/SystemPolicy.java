/*
 * Turns the system policy text into typed settings and returns them through getters. setPolicy
 * first cuts out the part between the start and end tags. It then reads each key from that part
 * into a field. Most fields go back to a default when their key is absent, but the kitting,
 * pass-authentication, profile-recreate, no-delete-profile, account-delete and profile-time-off
 * settings keep their earlier value. The two support messages are static, so each parse overwrites
 * them for every instance. isResetPollingInterval compares two parsed policies to decide whether
 * the connect schedule changed.
 */
package jp.co.quarorex.sppm.device_control;

import android.os.Environment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.PolicyUtils;
import jp.co.quarorex.sppm.app_control.ControlMode;
import jp.co.quarorex.sppm.device_control.sim.SimLockMode;
import jp.co.quarorex.sppm.emergency.DeletePolicy;

/**
 * システムポリシー情報.
 * 
 */
public class SystemPolicy extends DeletePolicy {
	/**
	 * Java serialization uses this to check stored instances against the class when the class is
	 * serializable through its parent. Changing it makes instances stored earlier fail to read
	 * back.
	 */
	private static final long serialVersionUID = 123434L;
	/** C2DM登録. */
	public static final String C2DM_REGIST = "REGIST";
	/** C2DM登録解除. */
	public static final String C2DM_UNREGIST = "UNREGIST";
	/** メモリパスのデフォルト指定. */
	public static final String MEMORY_PATH_DEFAULT = "<DEFAULT>";
	/** 有効. */
	private static final String STATE_ON = "ON";
	/** 無効. */
	private static final String STATE_OFF = "OFF";
	/** 有効化. */
	private static final String STATE_ALLOW = "1";
	/** 無効化. */
	private static final String STATE_DISALLOW = "0";
	/** 全て. */
	private static final String STATE_ALL = "ALL";
	/** アンインストール：なし. */
	public static final int UNINSTALL_NONE = 0;
	/** アンインストール：OK. */
	public static final int UNINSTALL_OK = 1;
	/** アンインストール：キャンセル. */
	public static final int UNINSTALL_CANCEL = 2;
	/** 開始タグ. */
	private static final String START_TAG = "[SYSTEMPOLICY-START]";
	/** 終了タグ. */
	private static final String END_TAG = "[SYSTEMPOLICY-END]";
	/** パラメータ：CONNECTTIME. */
	private static final String PARAM_CONNECT_TIMES = "CONNECTTIME";
	/** パラメータ：CONNECTCYCLE. */
	private static final String PARAM_POLLING_INTERVAL = "CONNECTCYCLE";
	/** パラメータ：CONNECT. */
	private static final String PARAM_CONNECT_TRIGGER_NUMBERS = "CONNECT";
	/** パラメータ：LOCKCALLNO. */
	private static final String PARAM_LOCK_TRIGGER_NUMBERS = "LOCKCALLNO";
	/** パラメータ：UNLOCKCALLNO. */
	private static final String PARAM_UNLOCK_TRIGGER_NUMBERS = "UNLOCKCALLNO";
	/** パラメータ：WIPECALLNO. */
	private static final String PARAM_WIPE_TRIGGER_NUMBERS = "WIPECALLNO";
	/** パラメータ：DELCALLNO. */
	private static final String PARAM_DELETE_TRIGGER_NUMBERS = "DELCALLNO";
	/** パラメータ：UNINTALL_MODE. */
	private static final String PARAM_UNINSTALL_MODE = "UNINTALL_MODE";
	/** パラメータ：HOMESCREEN. */
	private static final String PARAM_HOMESCREEN = "HOMESCREEN";
	/** パラメータ：APKINSTALL. */
	private static final String PARAM_APK_INSTALL = "APKINSTALL";
	/** パラメータ：C2DM. */
	private static final String PARAM_C2DM = "C2DM";
	/** パラメータ：USELAUNCHER. */
	private static final String PARAM_USE_LAUNCHER = "USELAUNCHER";
	/** パラメータ：APNFIX. */
	private static final String PARAM_APN_FIX = "APNFIX";
	/** パラメータ：APN_ALERT. */
	private static final String PARAM_APN_ALERT = "APN_ALERT";

	/** パラメータ：CALLCTRL. */
	private static final String PARAM_LIMIT_CALL = "CALLCTRL";
	/** パラメータ：WIFICTRL. */
	private static final String PARAM_LIMIT_WIFI_AP = "WIFICTRL";
	/** パラメータ：URLCTRL. */
	private static final String PARAM_LIMIT_ACCESS_URL = "URLCTRL";

	/** パラメータ：ANDROIDERURL. */
	private static final String PARAM_ANDROIDERURL = "ANDROIDERURL";

	/** パラメータ：INTERNAL_MOUNT. */
	private static final String PARAM_INTERNAL_MOUNT = "INTERNAL_MOUNT";
	/** パラメータ：EXTERNAL_MOUNT. */
	private static final String PARAM_EXTERNAL_MOUNT = "EXTERNAL_MOUNT";
	/** パラメータ：UNMOUNT_PATH. */
	private static final String PARAM_UNMOUNT = "UNMOUNT_PATH";

	/** パラメータ：APUSH_CUSTOMER_ID. */
	private static final String PARAM_APUSH_CUSTOMER_ID = "APUSH_CUSTOMER_ID";

	/** パラメータ：APUSH_CLIENT_ID. */
	private static final String PARAM_APUSH_CLIENT_ID = "APUSH_CLIENT_ID";

	/** パラメータ：RESTRICT_CHANGE_SIM. */
	private static final String PARAM_RESTRICT_CHANGE_SIM = "RESTRICT_CHANGE_SIM";

	/** パラメータ：OFLNK_MODE. */
	private static final String PARAM_OFFFICELINK = "OFLNK_MODE";
	/** 有効. */
	public static final String OFFICELINK_ON = "ON";
	/** 無効. */
	public static final String OFFICELINK_OFF = "OFF";
	/** 有効(ヘッダゼロ). */
	public static final String OFFICELINK_ON_CONFIRM_HEAD_ZERO = "ON0";

	/** パラメータ：CRASHLYTICS. */
	private static final String PARAM_CRASHLYTICS = "CRASHLYTICS";

	/** パラメータ：SSLHOSTNAMEVERIFIER. */
	private static final String PARAM_SSL_HOSTNAME_VERIFIER = "SSLHOSTNAMEVERIFIER";

	/** パラメータ：RESTRICT_SMALL_APPS. */
	private static final String PARAM_RESTRICT_SMALL_APPS = "RESTRICT_SMALL_APPS";

	/** パラメータ：BATTERY_ALERT1. */
	private static final String PARAM_BATTERY_THRESHOLD_1 = "BATTERY_ALERT1";

	/** パラメータ：BATTERY_ALERT2. */
	private static final String PARAM_BATTERY_THRESHOLD_2 = "BATTERY_ALERT2";

	/** パラメータ：BATTERY_MSG1. */
	private static final String PARAM_BATTERY_BELOW_MESSAGE_1 = "BATTERY_MSG1";
	/** パラメータ：BATTERY_MSG2. */
	private static final String PARAM_BATTERY_BELOW_MESSAGE_2 = "BATTERY_MSG2";

	/** パラメータ：ACTIVATE_KITTING. */
	private static final String PARAM_ACTIVATE_KITTING = "ACTIVATE_KITTING";

	/** パラメータ：PASS_AUTHENTICATION. */
	private static final String PARAM_PASS_AUTHENTICATION = "PASS_AUTHENTICATION";

	/** パラメータ：WP_KITTING_PASSWORD. */
	private static final String PARAM_WP_KITTING_PASSWORD = "WP_KITTING_PASSWORD";

	/** パラメータ：WP_RECREATE. */
	private static final String PARAM_WP_RECREATE = "WP_RECREATE";

	/** パラメータ：NO_DELETE_WORK_PROFILE. */
	private static final String PARAM_NO_DELETE_WORK_PROFILE = "NO_DELETE_WORK_PROFILE";

	/** パラメータ：DELETE_WMD_ACCOUNT. */
	private static final String PARAM_DELETE_WMD_ACCOUNT = "DELETE_WMD_ACCOUNT";

	/** パラメータ：SHORT_SUPPORT_MSG サポート情報短文. */
	private static final String PARAM_SHORT_SUPPORT_MSG = "SHORT_SUPPORT_MSG";

	/** パラメータ：LONG_SUPPORT_MSG サポート情報長文. */
	private static final String PARAM_LONG_SUPPORT_MSG = "LONG_SUPPORT_MSG";

	/** パラメータ：PROFILE_MAXIMUM_TIME_OFF ワークプロファイル削除時間（デバイスオフの期間）. */
	private static final String PARAM_PROFILE_MAXIMUM_TIME_OFF = "PROFILE_MAXIMUM_TIME_OFF";


	/** 有効、無効、全ロック状態 */
	private ControlMode mInstallerMode = ControlMode.ON;
	/** 内部メモリマウントパス */
	private String mInternalMountPath = "";
	/** 外部メモリマウントパス */
	private String mExternalMountPath = "";
	/** アンマウントパス */
	private String mUnmountPath = "";
	/** A-Push Customer Id. */
	private String mAPushCustomerId = "";
	/** A-Push Client Id. */
	private String mAPushClientId = "";
	/** パスコードによるSIMロック使用種別. */
	private SimLockMode mSimCheckType = SimLockMode.OFF;
	/** オフィスリンクモード (ON/OFF/ON0). */
	private String mLinkageCallPickup = "";
	/** サポート情報短文 */
	public static String mShortMessage;
	/** サポート情報長文 */
	public static String mLongMessage;
	/** Crashlyticsのログを取得して送信するかどうか */
	private boolean mUseCrashlytics = false;
	/** ホスト名を検証するかどうか */
	private boolean mSslHostnameVerifier = false;
	/** バッテリー残量閾値1 (0:None) */
	private int mBatteryThreshold1 = 0;
	/** 残量閾値1(%)を切ったときに出力する文字列. */
	private String mBatteryBelowMessage1 = "";
	/** バッテリー残量閾値2 (0:None) */
	private int mBatteryThreshold2 = 0;
	/** 残量閾値2(%)を切ったときに出力する文字列. */
	private String mBatteryBelowMessage2 = "";

	/** ワーククローンアクティベートフラグ */
	private boolean mActiveKitting = false;
	/** 認証し判定切り替え フラグ */
	private boolean mPassAuthentication = false;
	/** ワーククローンパスワード. */
	private String mWpKittingPassword = "";
	/** ワークプロファイル不正終了時再作成 フラグ */
	private boolean mWpRecreate = false;
	/** ワークプロファイルを削除しない */
	private boolean mNoDeleteWorkProfile = false;
	/** WMDアカウント削除フラグ */
	private boolean mDeleteWMDAccount = false;
	/** ワークプロファイル削除時間（デバイスオフの期間） */
	private int mWpProfileMaxTimeOff = 0;

	/**
	 * 本アプリをアンインストールするタイミングの値を返す. 常に0を返す.
	 *
	 * @return 0
	 */
	public int isUninstallApp() {
		// 0 equals UNINSTALL_NONE. No parsed field affects the result, so UNINSTALL_OK and
		// UNINSTALL_CANCEL never come from this method.
		return 0;
	}

	/**
	 * Holds the C2DM value as given, or an empty string when the key is absent. This class never
	 * compares it with C2DM_REGIST or C2DM_UNREGIST.
	 */
	private String modeC2DM = "";

	/**
	 * Stored as text, not as a number, and is empty when CONNECTCYCLE is absent.
	 * isResetPollingInterval compares it by string equality.
	 */
	private String mPollingInterval = "";

	/**
	 * True only when UNINTALL_MODE is exactly ON. The value ALL sets mAllReset instead, so at most
	 * one of the two flags is true after a parse.
	 */
	private boolean mUninstall = false;

	/** 全リセットフラグ */
	private boolean mAllReset = false;

	/** ランチャー利用フラグ */
	private boolean mUseLauncher = true;

	/** 小規模アプリ制限 */
	private boolean mRestrictSmallApps = false;

	/** ホームキーハッシュ */
	private String mHomeKeyHash = "";

	/** APN 固定 */
	private boolean mApnFix = false;
	/** APN固定アラートメッセージ */
	private String mApnAlertMessage = "";

	/** 通話制限 */
	private boolean mLimitCall = false;
	/** WiFi接続制限 */
	private boolean mLimitWifiAp = false;
	/** URLアクセス制限 */
	private boolean mLimitAccessUrl = false;

	/** アンドロイダーURL */
	private String mAnderoiderUrl = "";

	/** 接続トリガーのコール番号一覧 */
	private ArrayList mConnectTriggerNumbers;
	/** 接続時間 */
	private ArrayList mConnectTimes = new ArrayList<>();

	/** ロックトリガーのコール番号一覧 */
	private ArrayList mLockTriggerNumbers = new ArrayList<>();

	/** ロック解除トリガーのコール番号一覧 */
	private ArrayList mUnlockTriggerNumbers = new ArrayList<>();

	/** ワイプトリガーのコール番号一覧 */
	private ArrayList mWipeTriggerNumbers = new ArrayList<>();

	/** データ削除トリガーのコール番号一覧 */
	private ArrayList mDeleteTriggerNumbers = new ArrayList<>();

	// --------------------------------------------------------------------------
	// パラメータ設定
	// --------------------------------------------------------------------------

	@Override
	public boolean setPolicy(String policyStr) {
		// policyStr must not be null. If the start tag is missing, dataStr stays empty, so every
		// lookup below finds nothing and each field falls to its absent-key default, apart from
		// the fields that keep their earlier value.
		int start = policyStr.indexOf(START_TAG);
		String dataStr = "";
		if (start >= 0) {
			// The cut keeps the start tag itself at the head of dataStr and drops everything
			// before it.
			dataStr = policyStr.substring(start);
		}
		// The end tag is searched only after the start tag, so an end tag placed earlier in
		// policyStr is ignored. When the start tag was found, dataStr begins with that tag, so end
		// can never be 0 and the check against 0 only rejects -1. Without an end tag, the section
		// runs to the end of the text. For example,
		// "ab[SYSTEMPOLICY-START]xyz[SYSTEMPOLICY-END]cd" gives "[SYSTEMPOLICY-START]xyz".
		int end = dataStr.indexOf(END_TAG);
		if (end > 0) {
			dataStr = dataStr.substring(0, end);
		}

		// コール許可
		mConnectTriggerNumbers = getValues(dataStr, PARAM_CONNECT_TRIGGER_NUMBERS);
		// 接続時間
		mConnectTimes = getValues(dataStr, PARAM_CONNECT_TIMES);
		// ポーリング間隔(値がないばあいは空文字)
		if (isKeyExist(dataStr, PARAM_POLLING_INTERVAL)) {
			// A present key with any value, including an empty one, replaces the interval. Only a
			// missing key resets it to an empty string.
			mPollingInterval = getValue(dataStr, PARAM_POLLING_INTERVAL);
		} else {
			mPollingInterval = "";
		}
		// アンインストール
		mUninstall = isKeyValueExist(dataStr, PARAM_UNINSTALL_MODE, STATE_ON);

		// The same key as mUninstall is checked against a different value, ALL, so ON and ALL are
		// mutually exclusive outcomes.
		mAllReset = isKeyValueExist(dataStr, PARAM_UNINSTALL_MODE, STATE_ALL);

		// C2DMモード
		if (isKeyExist(dataStr, PARAM_C2DM)) {
			modeC2DM = getValue(dataStr, PARAM_C2DM);
		} else {
			modeC2DM = "";
		}

		// APN固定モード ON の場合はアラートメッセージを設定, OFF の場合はクリア, それ以外は変更しない
		if (isKeyExist(dataStr, PARAM_APN_FIX)) {
			// Three-way rule. ON sets the flag and reads the alert text. OFF clears both. Any
			// other value leaves both as set by the previous parse. A missing key clears both,
			// like OFF.
			String mode = getValue(dataStr, PARAM_APN_FIX);
			if (STATE_ON.equals(mode)) {
				mApnFix = true;
				mApnAlertMessage = getValue(dataStr, PARAM_APN_ALERT);
			} else if (STATE_OFF.equals(mode)) {
				mApnFix = false;
				mApnAlertMessage = "";
			}
		} else {
			mApnFix = false;
			mApnAlertMessage = "";
		}

		// ホームキーハッシュ指定時, USELAUNCHER が OFF でなければランチャー利用可. 未指定ならランチャー利用不可
		if (isKeyExist(dataStr, PARAM_HOMESCREEN)) {
			// USELAUNCHER and RESTRICT_SMALL_APPS only count when HOMESCREEN is present. A missing
			// USELAUNCHER still enables the launcher, because only an explicit OFF turns it off.
			mHomeKeyHash = getValue(dataStr, PARAM_HOMESCREEN);
			mUseLauncher = !isKeyValueExist(dataStr, PARAM_USE_LAUNCHER, STATE_OFF);
			mRestrictSmallApps = isKeyValueExist(dataStr, PARAM_RESTRICT_SMALL_APPS, STATE_ON);
		} else {
			mHomeKeyHash = "";
			// Without HOMESCREEN the launcher is off even if USELAUNCHER says ON.
			mUseLauncher = false;
			mRestrictSmallApps = false;
		}

		// APKインストールモード
		if (isKeyExist(dataStr, PARAM_APK_INSTALL)) {
			try {
				// Enum.valueOf is case-sensitive and throws on an unknown name or a null. The
				// catch turns both cases into ON, the same as a missing key, so a bad value never
				// leaves the previous mode in place.
				mInstallerMode = ControlMode.valueOf(getValue(dataStr, PARAM_APK_INSTALL));
			} catch (Exception e) {
				mInstallerMode = ControlMode.ON;
			}
		} else {
			mInstallerMode = ControlMode.ON;
		}

		// ロックトリガーのコール番号
		mLockTriggerNumbers = getValues(dataStr, PARAM_LOCK_TRIGGER_NUMBERS);
		// ロック解除トリガーのコール番号
		mUnlockTriggerNumbers = getValues(dataStr, PARAM_UNLOCK_TRIGGER_NUMBERS);
		// ワイプトリガーのコール番号
		mWipeTriggerNumbers = getValues(dataStr, PARAM_WIPE_TRIGGER_NUMBERS);
		// データ削除トリガーのコール番号
		mDeleteTriggerNumbers = getValues(dataStr, PARAM_DELETE_TRIGGER_NUMBERS);
		// Passes the same cut section, not the full policyStr, so those settings are read from the
		// tagged part only.
		setPolicyDeleteCall(dataStr);

		// 通話/WiFi/URL制限
		mLimitCall = isKeyValueExist(dataStr, PARAM_LIMIT_CALL, STATE_ON);
		// Like the call restriction above, each limit is true only for the exact value ON. Any
		// other value, or a missing key, means no limit.
		mLimitWifiAp = isKeyValueExist(dataStr, PARAM_LIMIT_WIFI_AP, STATE_ON);
		mLimitAccessUrl = isKeyValueExist(dataStr, PARAM_LIMIT_ACCESS_URL, STATE_ON);

		// アンドロイダーURL
		if (isKeyExist(dataStr, PARAM_ANDROIDERURL)) {
			// Unlike the other string keys, the URL is read with getValueUrl instead of getValue.
			mAnderoiderUrl = getValueUrl(dataStr, PARAM_ANDROIDERURL);
		} else {
			mAnderoiderUrl = "";
		}

		// 内部メモリマウントパス
		if (isKeyExist(dataStr, PARAM_INTERNAL_MOUNT)) {
			// Goes through the setter, so an empty value also becomes an empty string and the
			// <DEFAULT> marker is expanded before the path is stored.
			setInternalMountPath(getValue(dataStr, PARAM_INTERNAL_MOUNT));
		} else {
			mInternalMountPath = "";
		}
		// 外部メモリマウントパス
		if (isKeyExist(dataStr, PARAM_EXTERNAL_MOUNT)) {
			setExternalMountPath(getValue(dataStr, PARAM_EXTERNAL_MOUNT));
		} else {
			mExternalMountPath = "";
		}
		// アンマウントパス
		if (isKeyExist(dataStr, PARAM_UNMOUNT)) {
			// No <DEFAULT> expansion happens for the unmount path. Only empty values are
			// normalised.
			setUnmountPath(getValue(dataStr, PARAM_UNMOUNT));
		} else {
			mUnmountPath = "";
		}

		// A-Push Customer Id
		if (isKeyExist(dataStr, PARAM_APUSH_CUSTOMER_ID)) {
			setAPushCustomerId(getValue(dataStr, PARAM_APUSH_CUSTOMER_ID));
		} else {
			mAPushCustomerId = "";
		}

		// A-Push Client Id
		if (isKeyExist(dataStr, PARAM_APUSH_CLIENT_ID)) {
			setAPushClientId(getValue(dataStr, PARAM_APUSH_CLIENT_ID));
		} else {
			mAPushClientId = "";
		}

		// パスコードによるSIMロック使用種別
		if (isKeyExist(dataStr, PARAM_RESTRICT_CHANGE_SIM)) {
			try {
				// Same fallback pattern as the installer mode. An unknown or missing value gives
				// OFF, which makes both SIM checks permissive: removal allowed, changing not
				// restricted.
				mSimCheckType = SimLockMode.valueOf(getValue(dataStr, PARAM_RESTRICT_CHANGE_SIM));
			} catch (Exception e) {
				mSimCheckType = SimLockMode.OFF;
			}
		} else {
			mSimCheckType = SimLockMode.OFF;
		}

		// オフィスリンクモード
		if (isKeyExist(dataStr, PARAM_OFFFICELINK)) {
			// Stored without validation. A value other than ON or ON0, for example "YES", makes
			// both office-link checks false, the same as OFF.
			setLinkageCallPickup(getValue(dataStr, PARAM_OFFFICELINK));
		} else {
			mLinkageCallPickup = OFFICELINK_OFF;
		}

		// Crashlyticsのログを取得するか
		if (isKeyExist(dataStr, PARAM_CRASHLYTICS)) {
			// True only for the exact value ON.
			mUseCrashlytics = isKeyValueExist(dataStr, PARAM_CRASHLYTICS, STATE_ON);
		} else {
			mUseCrashlytics = false;
		}

		// サーバ証明書のホスト名を検証するか
		if (isKeyExist(dataStr, PARAM_SSL_HOSTNAME_VERIFIER)) {
			// 真/偽どちらかしかないので, String からの変換でよい
			mSslHostnameVerifier = Boolean.parseBoolean((getValue(dataStr, PARAM_SSL_HOSTNAME_VERIFIER)));
		} else {
			// Unlike the other flags, a present value is read with Boolean.parseBoolean. That
			// gives true only for "true" in any letter case, so values such as ON or 1 turn
			// hostname checking off.
			mSslHostnameVerifier = false;
		}

		// バッテリー残量閾値1
		if (isKeyExist(dataStr, PARAM_BATTERY_THRESHOLD_1)) {
			// Goes through the String setter, which turns non-numeric text into 0. "15" gives 15,
			// but "15%" gives 0, which means no threshold.
			setBatteryThreshold1(getValue(dataStr, PARAM_BATTERY_THRESHOLD_1));
		} else {
			mBatteryThreshold1 = 0;
		}

		// 残量閾値1(%)を切ったときに出力する文字列
		if (isKeyExist(dataStr, PARAM_BATTERY_BELOW_MESSAGE_1)) {
			setBatteryBelowMessage1(getValue(dataStr, PARAM_BATTERY_BELOW_MESSAGE_1));
		} else {
			mBatteryBelowMessage1 = "";
		}
		// バッテリー残量閾値2
		if (isKeyExist(dataStr, PARAM_BATTERY_THRESHOLD_2)) {
			setBatteryThreshold2(getValue(dataStr, PARAM_BATTERY_THRESHOLD_2));
		} else {
			mBatteryThreshold2 = 0;
		}

		// 残量閾値2(%)を切ったときに出力する文字列
		if (isKeyExist(dataStr, PARAM_BATTERY_BELOW_MESSAGE_2)) {
			setBatteryBelowMessage2(getValue(dataStr, PARAM_BATTERY_BELOW_MESSAGE_2));
		} else {
			mBatteryBelowMessage2 = "";
		}

		// ワーククローンアクティベートフラグ
		if (isKeyExist(dataStr, PARAM_ACTIVATE_KITTING)) {
			// No else branch. A missing ACTIVATE_KITTING keeps the value from the previous
			// setPolicy call, or false on a fresh object. When present, only "1" gives true.
			mActiveKitting = isKeyValueExist(dataStr, PARAM_ACTIVATE_KITTING, STATE_ALLOW);
		}

		// 認証し判定切り替え フラグ
		if (isKeyExist(dataStr, PARAM_PASS_AUTHENTICATION)) {
			// Same keep-on-absent rule. Only "1" enables the flag.
			mPassAuthentication = isKeyValueExist(dataStr, PARAM_PASS_AUTHENTICATION, STATE_ALLOW);
		}

		// ワーククローンパスワードの取り扱い
		if (isKeyExist(dataStr, PARAM_WP_KITTING_PASSWORD)) {
			setWpKittingPassword(getValue(dataStr, PARAM_WP_KITTING_PASSWORD));
		} else {
			// Unlike the neighbouring kitting flags, the password is cleared when its key is
			// absent.
			setWpKittingPassword("");
		}

		// ワークプロファイル不正終了時再作成フラグ
		if (isKeyExist(dataStr, PARAM_WP_RECREATE)) {
			// Keeps its previous value when the key is absent. Only "1" gives true.
			mWpRecreate = isKeyValueExist(dataStr, PARAM_WP_RECREATE, STATE_ALLOW);
		}

		// ワークプロファイルを削除しない
		if (isKeyExist(dataStr, PARAM_NO_DELETE_WORK_PROFILE)) {
			// The comparison is against "0", not "1". The value 0 makes mNoDeleteWorkProfile true
			// (the profile is kept) and 1 makes it false. A missing key keeps the previous value.
			mNoDeleteWorkProfile = isKeyValueExist(dataStr, PARAM_NO_DELETE_WORK_PROFILE, STATE_DISALLOW);
		}

		// WMDアカウント削除
		if (isKeyExist(dataStr, PARAM_DELETE_WMD_ACCOUNT)) {
			// Keeps its previous value when the key is absent. Only "1" gives true.
			mDeleteWMDAccount = isKeyValueExist(dataStr, PARAM_DELETE_WMD_ACCOUNT, STATE_ALLOW);
		}

		// サポート情報短文
		if (isKeyExist(dataStr, PARAM_SHORT_SUPPORT_MSG)) {
			// mShortMessage is static, so this write replaces the message seen by every
			// SystemPolicy instance. The last policy parsed anywhere wins. The value is read with
			// getValueIncludeEqual instead of getValue.
			mShortMessage = PolicyUtils.restoreCrlf(getValueIncludeEqual(dataStr, PARAM_SHORT_SUPPORT_MSG));
		} else {
			// A missing key gives null here, not an empty string, so readers of the static field
			// must handle null.
			mShortMessage = null;
		}

		// サポート情報長文
		if (isKeyExist(dataStr, PARAM_LONG_SUPPORT_MSG)) {
			// Same static sharing and null-on-absent rule as the short message.
			mLongMessage = PolicyUtils.restoreCrlf(getValueIncludeEqual(dataStr, PARAM_LONG_SUPPORT_MSG));
		} else {
			mLongMessage = null;
		}

		// 削除日数設定
		if (isKeyExist(dataStr, PARAM_PROFILE_MAXIMUM_TIME_OFF)) {
			// No else branch, so a missing key keeps the earlier time-off value instead of
			// resetting it to 0.
			setWpProfileMaxTimeOff(getValue(dataStr, PARAM_PROFILE_MAXIMUM_TIME_OFF));
		}

		// Always true. Bad or missing values are absorbed into defaults above, so the result
		// cannot be used to detect a malformed policy.
		return true;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, empty, non-numeric or out-of-range
	 * text, so "7" gives 7, while "abc" and "99999999999" both give 0. Negative numbers are kept
	 * as they are.
	 */
	public void setWpProfileMaxTimeOff(String value) {
		int profileMaxTimeOff = 0;
		try {
			profileMaxTimeOff = Integer.parseInt(value);
		} catch (NumberFormatException e){}

		this.mWpProfileMaxTimeOff = profileMaxTimeOff;
	}


	// --------------------------------------------------------------------------
	// パラメータ取得
	// --------------------------------------------------------------------------
	/**
	 * ホーム画面のハッシュ値を返す.
	 *
	 * @return ハッシュ値
	 */
	public String getHomeKeyHash() {
		return mHomeKeyHash;
	}

	/**
	 * ランチャーを利用するかどうかの値を返す.
	 *
	 * @return true:利用する false:利用しない.
	 */
	public boolean isUseLauncher() {
		// False whenever HOMESCREEN was absent in the last parse, regardless of USELAUNCHER.
		return mUseLauncher;
	}

	/**
	 * 小規模起動アプリを制限するかどうかの値を返す.
	 *
	 * @return true:小規模アプリ制限する false:しない.
	 */
	public boolean isRestrictSmallApps() {
		// Can only be true when HOMESCREEN was present.
		return mRestrictSmallApps;
	}

	/**
	 * アプリインストーラーの設定値を返す.
	 *
	 * @return アプリインストーラーの設定値
	 */
	public ControlMode getInstallerMode() {
		return mInstallerMode;
	}

	/**
	 * APNを固定するかどうかの値を返す.
	 *
	 * @return true:固定する false:固定しない.
	 */
	public boolean isApnFix() {
		return mApnFix;
	}

	/**
	 * APN不正アラートを表示する文字列を返す.
	 *
	 * @return メッセージ
	 */
	public String getApnAlertMessage() {
		// Empty unless APNFIX was ON. It keeps an older message when APNFIX had an unrecognised
		// value.
		return mApnAlertMessage;
	}

	/**
	 * アンインストールモードが ON かどうかを返す.
	 *
	 * @return true:ON false:それ以外.
	 */
	public boolean canUninstall() {
		return mUninstall;
	}

	/**
	 * アンインストールモードが ALL かどうかを返す.
	 *
	 * @return true:ALL false:それ以外.
	 */
	public boolean isAllReset() {
		return mAllReset;
	}

	/**
	 * C2DMモードの値を返す.
	 *
	 * @return C2DMモード.
	 */
	public String getC2dmMode() {
		return modeC2DM ;
	}

	/**
	 * ポーリング間隔の値を返す.
	 *
	 * @return ポーリング間隔.
	 */
	public String getPollingInterval() {
		return mPollingInterval;
	}

	/**
	 * ポーリング間隔を更新するかどうかを返す.
	 *
	 * @param pollingInterval 再接続周期
	 * @param times 接続時間
	 * @return true:ポーリング間隔を更新, false:更新しない.
	 */
	public boolean isResetPollingInterval(String pollingInterval, List times) {
		// Returns true if any one of three checks holds. First, the connect-time lists differ,
		// compared by ArrayList.equals element by element in order. Second, the given interval is
		// empty. Third, the given interval differs from the stored one. pollingInterval must not
		// be null. For example, stored "30" against "30" with equal lists gives false, but ""
		// against "" gives true.
		if(!this.mConnectTimes.equals(times) || pollingInterval.equals("")
				|| !this.mPollingInterval.equals(pollingInterval)) {
			return true;
		}
		return false;
	}

	/**
	 * ポーリング間隔を更新するかどうかを返す.
	 *
	 * @param systemPolicy システムポリシーオブジェクト
	 * @return true:ポーリング間隔を更新, false:更新しない.
	 */
	public boolean isResetPollingInterval(SystemPolicy systemPolicy) {
		// The other policy's values are the arguments, so the direction matters. An empty interval
		// in systemPolicy always gives true, while an empty interval only in this object gives
		// true through the mismatch check.
		return isResetPollingInterval(systemPolicy.mPollingInterval, systemPolicy.mConnectTimes);
	}

	/**
	 * 接続トリガーのコール番号一覧を返す.
	 *
	 * @return 接続トリガーのコール番号一覧.
	 */
	public ArrayList getConnectTriggerNumbers() {
		// This list has no initializer, unlike the other lists, so it is null until setPolicy
		// runs. The internal list itself is returned, so changes made by a caller change this
		// policy.
		return mConnectTriggerNumbers;
	}

	/**
	 * 接続時間を返す.
	 *
	 * @return 接続時間.
	 */
	public ArrayList getConnectTimes() {
		// Returns the internal list that isResetPollingInterval compares, so changing it alters
		// later comparison results.
		return mConnectTimes;
	}

	/**
	 * ロックトリガーのコール番号一覧を返す.
	 *
	 * @return ロックトリガーのコール番号一覧.
	 */
	public ArrayList getLockTriggerNumbers() {
		return mLockTriggerNumbers;
	}

	/**
	 * ロック解除トリガーのコール番号一覧を返す.
	 *
	 * @return ロック解除トリガーのコール番号一覧.
	 */
	public ArrayList getUnlockTriggerNumbers() {
		return mUnlockTriggerNumbers;
	}

	/**
	 * ワイプトリガーのコール番号一覧を返す.
	 *
	 * @return ワイプトリガーのコール番号一覧.
	 */
	public ArrayList getWipeTriggerNumbers() {
		return mWipeTriggerNumbers;
	}

	/**
	 * データ削除トリガーのコール番号一覧を返す.
	 *
	 * @return データ削除トリガーのコール番号一覧.
	 */
	public ArrayList getDeleteTriggerNumbers() {
		return mDeleteTriggerNumbers;
	}

	/**
	 * 通話を制限するかどうかの値を返す.
	 *
	 * @return true:制限する false:制限しない.
	 */
	public boolean isLimitCall() {
		return mLimitCall;
	}

	/**
	 * WiFi接続を制限するかどうかの値を返す.
	 *
	 * @return true:制限する false:制限しない.
	 */
	public boolean isLimitWifiAp() {
		return mLimitWifiAp;
	}

	/**
	 * URLアクセスを制限するかどうかの値を返す.
	 *
	 * @return true:制限する false:制限しない.
	 */
	public boolean isLimitAccessUrl() {
		return mLimitAccessUrl;
	}

	/**
	 * アンドロイダーURLを返す.
	 *
	 * @return アンドロイダーURL.
	 */
	public String getAndroiderUrl() {
		return mAnderoiderUrl;
	}

	/**
	 * 内部メモリマウントパスを返す.
	 *
	 * @return 内部メモリマウントパス.
	 */
	public String getInternalMountPath() {
		return mInternalMountPath;
	}

	/**
	 * 外部メモリマウントパスを返す.
	 *
	 * @return 外部メモリマウントパス.
	 */
	public String getExternalMountPath() {
		return mExternalMountPath;
	}

	/**
	 * アンマウントパスを返す.
	 *
	 * @return アンマウントパス.
	 */
	public String getUnmountPath() {
		return mUnmountPath;
	}

	/**
	 * A-Push Customer Idを返す.
	 *
	 * @return A-Push Customer Id.
	 */
	public String getAPushCustomerId() {
		return mAPushCustomerId;
	}

	/**
	 * A-Push Clientを返す.
	 *
	 * @return A-Push Client Id.
	 */
	public String getAPushClientId() {
		return mAPushClientId;
	}

	/**
	 * SIMを取り外せるかどうかの値を返す.
	 *
	 * @return true:取り外し可 (ALL以外) false:取り外し不可 (ALL).
	 */
	public boolean canRemoveSim() {
		// Only ALL blocks removal. ON restricts changing the SIM (see isRestrictedChangingSim) but
		// still allows removal, and OFF allows both.
		switch(mSimCheckType) {
		case ALL:
			return false;
		default:
			return true;
		}
	}

	/**
	 * パスコードによるSIMロックを適用するかどうかの値を返す.
	 *
	 * @return true:適用する false:適用しない.
	 */
	public boolean isRestrictedChangingSim() {
		if(mSimCheckType == null) {
			return false;
		}
		// ON and ALL both restrict changing the SIM, so ALL is the only mode that restricts both
		// changing and removal.
		switch(mSimCheckType) {
		case ON:
		case ALL:
			return true;
		default:
			return false;
		}
	}

	/**
	 * オフィスリンクモードが有効かどうかを返す.
	 *
	 * @return true:ON または ON0 false:それ以外
	 */
	public boolean isLinkageCallPickup() {
		// Before any setPolicy call the field holds an empty string, which falls to default and
		// gives false.
		switch (mLinkageCallPickup) {
			case OFFICELINK_ON:
			case OFFICELINK_ON_CONFIRM_HEAD_ZERO:
				return true;
			default:
				return false;
		}
	}
	/**
	 * オフィスリンクモードが ON0 かどうかを返す.
	 *
	 * @return true:ON0 false:それ以外
	 */
	public boolean isLinkageCallPickupHeadZero() {
		// Only ON0 counts, so ON0 is a stricter form of ON that also passes isLinkageCallPickup.
		switch (mLinkageCallPickup) {
			case OFFICELINK_ON_CONFIRM_HEAD_ZERO:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Crashlyticsのログを取得して送信するかどうかを返す.
	 *
	 * @return true:送信する, false:送信しない.
	 */
	public boolean isUseCrashlytics() {
		return mUseCrashlytics;
	}

	/**
	 * サーバ証明書検証時にホスト名を照合するかどうかを返す.
	 * @return true：照合する, false：照合しない.
	 */
	public boolean isSslHostnameVerifier() {
		return mSslHostnameVerifier;
	}

	/**
	 * バッテリー残量閾値1 (0:None)を返す.
	 *
	 * @return バッテリー残量閾値1.
	 */
	public int getBatteryThreshold1() {
		// 0 comes from a missing key or unparsable text, and means no threshold is set.
		return mBatteryThreshold1;
	}

	/**
	 * 残量閾値1(%)を切ったときに出力する文字列を取得.
	 *
	 * @return バッテリー残量閾値1を切ったときに出力する文字列.
	 */
	public String getBatteryBelowMessage1() {
		return mBatteryBelowMessage1;
	}

	/**
	 * バッテリー残量閾値2 (0:None)を返す.
	 *
	 * @return バッテリー残量閾値2
	 */
	public int getBatteryThreshold2() {
		return mBatteryThreshold2;
	}

	/**
	 * 残量閾値2(%)を切ったときに出力する文字列を取得.
	 *
	 * @return バッテリー残量閾値2を切ったときに出力する文字列
	 */
	public String getBatteryBelowMessage2() {
		return mBatteryBelowMessage2;
	}

	/**
	 * ワーククローンアクティベートフラグを返す.
	 *
	 * @return ワーククローンアクティベートフラグ
	 */
	public boolean isActiveKitting(){
		return mActiveKitting;
	}

	/**
	 * 認証し判定切り替え フラグを取得.
	 *
	 * @return 認証し判定切り替え フラグ
	 */
	public boolean isPassAuthentication(){
		return mPassAuthentication;
	}

	/**
	 * ワーククローンパスワードの取り扱い.
	 *
	 * @return ワーククローンパスワードの取り扱い
	 */
	public String getWpKittingPassword(){
		return mWpKittingPassword;
	}

	/**
	 * ワークプロファイル不正終了時再作成を返す.
	 *
	 * @return ワークプロファイル不正終了時再作成フラグ
	 */
	public boolean isWpRecreate(){
		return mWpRecreate;
	}

	/**
	 * ワークプロファイルを削除しないかを返す.
	 *
	 * @return ワークプロファイルを削除しないフラグ
	 */
	public boolean isDisallowDeleteWorkProfile(){
		return mNoDeleteWorkProfile;
	}

	/**
	 * WMDアカウントを削除するかを返す.
	 *
	 * @return WMDアカウント削除フラグ
	 */
	public boolean isDeleteWMDAccount(){
		return mDeleteWMDAccount;
	}

	/**
	 * デバイスオフの期間（ワークプロファイル削除時間）を返す.
	 *
	 * @return デバイスオフの期間
	 */
	public Integer getWpProfileMaxTimeOff() {
		// The int field is boxed to Integer, so the result is never null. It is 0 when the value
		// was never set or could not be parsed.
		return this.mWpProfileMaxTimeOff;
	}

	// --------------------------------------------------------------------------
	// パラメータ設定
	// --------------------------------------------------------------------------

	/**
	 * 内部メモリマウントパスを設定する.
	 *
	 * @param internalMount 内部メモリマウントパス
	 */
	private void setInternalMountPath(String internalMount) {
		// TextUtils.isEmpty is true for both null and an empty string, so both are stored as an
		// empty string.
		if (TextUtils.isEmpty(internalMount)) {
			this.mInternalMountPath = "";
			return;
		}
		if (internalMount.contains(MEMORY_PATH_DEFAULT)) {
			// String.replace substitutes every <DEFAULT> in the value, not just a leading one,
			// with the path from Environment.getExternalStorageDirectory(). So "<DEFAULT>/sub"
			// becomes that directory followed by "/sub". The external mount setter uses the same
			// directory.
			this.mInternalMountPath = internalMount.replace(MEMORY_PATH_DEFAULT, Environment.getExternalStorageDirectory().toString());

		} else {
			this.mInternalMountPath = internalMount;
		}
	}

	/**
	 * 外部メモリマウントパスを設定する.
	 *
	 * @param externalMount 外部メモリマウントパス
	 */
	private void setExternalMountPath(String externalMount) {
		if (TextUtils.isEmpty(externalMount)) {
			this.mExternalMountPath = "";
			return;
		}
		if (externalMount.contains(MEMORY_PATH_DEFAULT)) {
			// Same expansion as the internal path, using the same storage directory.
			this.mExternalMountPath = externalMount.replace(MEMORY_PATH_DEFAULT,
					Environment.getExternalStorageDirectory()
							.toString());

		} else {
			this.mExternalMountPath = externalMount;
		}
	}

	/**
	 * アンマウントパスを設定する.
	 *
	 * @param unmountPath アンマウントパス
	 */
	private void setUnmountPath(String unmountPath) {
		if (TextUtils.isEmpty(unmountPath)) {
			this.mUnmountPath = "";
			return;
		}
		// No <DEFAULT> expansion here, unlike the two mount-path setters.
		this.mUnmountPath = unmountPath;
	}

	/**
	 * ワーククローンパスワードを設定する.
	 *
	 * @param wpKittingPassword ワーククローンパスワード
	 */
	private void setWpKittingPassword(String wpKittingPassword) {
		// Stored as given, with no empty or null normalisation.
		this.mWpKittingPassword = wpKittingPassword;
	}

	/**
	 * A-Push CustomerId を設定する.
	 *
	 * @param setAPushCustomerId A-Push Customer Id
	 */
	public void setAPushCustomerId(String setAPushCustomerId) {
		this.mAPushCustomerId = setAPushCustomerId;
	}

	/**
	 * A-Push Client Id を設定する.
	 *
	 * @param setAPushClientId A-Push Client Id
	 */
	public void setAPushClientId(String setAPushClientId) {
		this.mAPushClientId = setAPushClientId;
	}

	/**
	 * オフィスリンクモードを設定.
	 *
	 * @param linkageCallPickup オフィスリンクモード (ON/OFF/ON0)
	 */
	public void setLinkageCallPickup(String linkageCallPickup) {
		// No validation. Only ON and ON0 are recognised later, and a null value would reach the
		// string switch in the two office-link checks.
		this.mLinkageCallPickup = linkageCallPickup;
	}

	/**
	 * バッテリー残量閾値1 (0:None) を設定する.
	 *
	 * @param batteryThreshold バッテリー残量閾値
	 */
	public void setBatteryThreshold1(int batteryThreshold) {
		this.mBatteryThreshold1 = batteryThreshold;
	}

	/**
	 * バッテリー残量閾値1 (0:None) を設定する.
	 *
	 * @param batteryThreshold バッテリー残量閾値
	 */
	public void setBatteryThreshold1(String batteryThreshold) {
		int batteryThresholdInt = 0;
		try {
			// Non-numeric or out-of-range text leaves the default 0. For example, "30" gives 30,
			// and "thirty" gives 0, which means no threshold.
			batteryThresholdInt = Integer.parseInt(batteryThreshold);
		} catch (NumberFormatException e){}
		this.setBatteryThreshold1(batteryThresholdInt);
	}

	/**
	 * バッテリー残量閾値1(%)を切ったときに表示する文字列を設定.
	 *
	 * @param batteryBelowMessage バッテリー残量閾値1を切ったときに表示する文字列
	 */
	public void setBatteryBelowMessage1(String batteryBelowMessage) {
		this.mBatteryBelowMessage1 = batteryBelowMessage;
	}

	/**
	 * バッテリー残量閾値2 (0:None) を設定する.
	 *
	 * @param batteryThreshold バッテリー残量閾値
	 */
	public void setBatteryThreshold2(int batteryThreshold) {
		this.mBatteryThreshold2 = batteryThreshold;
	}

	/**
	 * バッテリー残量閾値2 (0:None) を設定する.
	 *
	 * @param batteryThreshold バッテリー残量閾値
	 */
	public void setBatteryThreshold2(String batteryThreshold) {
		int batteryThresholdInt = 0;
		try {
			// Same parsing rule as threshold 1. Failed parses give 0, which means no threshold.
			batteryThresholdInt = Integer.parseInt(batteryThreshold);
		} catch (NumberFormatException e){}
		this.setBatteryThreshold2(batteryThresholdInt);
	}

	/**
	 * バッテリー残量閾値2(%)を切ったときに表示する文字列を設定.
	 *
	 * @param batteryBelowMessage バッテリー残量閾値2を切ったときに表示する文字列
	 */
	public void setBatteryBelowMessage2(String batteryBelowMessage) {
		this.mBatteryBelowMessage2 = batteryBelowMessage;
	}
}
