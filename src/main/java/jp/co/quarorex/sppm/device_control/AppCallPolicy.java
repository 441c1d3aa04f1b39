/*
 * Parses the remote app-call section of a log string into five string fields that callers read
 * through the getters. setPolicy narrows the input to the text that starts at START_TAG and stops
 * before END_TAG, then copies each key's value only when that key is present. A key missing from a
 * later call therefore keeps its earlier value. The key lookups and serialization come from
 * DeletePolicy.
 */
package jp.co.quarorex.sppm.device_control;

import jp.co.quarorex.sppm.emergency.DeletePolicy;

/**
 * アプリ遠隔操作ポリシー
 */
public class AppCallPolicy extends DeletePolicy{

	private static final long serialVersionUID = 204L;

	/**
	 * アプリ遠隔操作転送ログのセクション開始タグ
	 */
	private static final String START_TAG = "[APPCALL-START]";

	/**
	 * アプリ遠隔操作転送ログのセクション終了タグ
	 */
	private static final String END_TAG = "[APPCALL-END]";

	/**
	 * パラメータ 対象アプリのパッケージ
	 */
	private static final String PARAM_TARGET_PACKAGE = "PACKAGENAME";

	/**
	 * パラメータ 開始日時
	 */
	private static final String PARAM_START_TIME = "STARTTIME";

	/**
	 * パラメータ ダイアログタイトル
	 */
	private static final String PARAM_DIALOG_TITLE = "DIALOGTITLE";

	/**
	 * パラメータ ダイアログメッセージ
	 */
	private static final String PARAM_DIALOG_MESSAGE = "DIALOGMSG";

	/**
	 * パラメータ ダイアログボタン
	 */
	private static final String PARAM_DIALOG_POSITIVE_BUTTON = "BTNCAPT";

	/**
	 * アクションを実行するアプリのパッケージ名
	 */
	private String mTargetPackageName = "";

	/**
	 * アプリ遠隔操作開始日時
	 */
	private String mStartTime = "";

	/**
	 * アプリ遠隔操作時 メッセージのタイトル
	 */
	private String mDialogTitle = "";

	/**
	 * アプリ遠隔操作時 アラートダイアログ表示メッセージ
	 */
	private String mDialogMessage = "";

	/**
	 * アプリ遠隔操作時 アラートダイアログ 肯定ボタン
	 */
	private String mDialogPositiveButton = "";

	/**
	 * アプリ遠隔操作転送ログのSPPMログからポリシーをセットする
	 * @param str 対象文字列
	 * @return true:設定成功
	 */
	@Override
	public boolean setPolicy(String str) {
		// ログセクション開始位置を取得する
		int iStartSection = str.indexOf(START_TAG);
		// If START_TAG is absent this stays empty, so every key check below fails and all fields
		// keep their current values.
		String strSubStartLog = "";
		if (iStartSection >= 0) {
			strSubStartLog = str.substring(iStartSection);
		}

		// ログセクション終了位置を取得する
		int iEndSection = strSubStartLog.indexOf(END_TAG);
		// The test is > 0 because the cut text begins with START_TAG at index 0. Without END_TAG,
		// everything after START_TAG is searched for keys.
		if (iEndSection > 0) {
			strSubStartLog = strSubStartLog.substring(0, iEndSection);
		}

		if(isKeyExist(strSubStartLog, PARAM_TARGET_PACKAGE)) {
			mTargetPackageName = getValue(strSubStartLog, PARAM_TARGET_PACKAGE);
		}

		if(isKeyExist(strSubStartLog, PARAM_START_TIME)) {
			mStartTime = getValue(strSubStartLog, PARAM_START_TIME);
		}

		if(isKeyExist(strSubStartLog, PARAM_DIALOG_TITLE)) {
			mDialogTitle = getValue(strSubStartLog, PARAM_DIALOG_TITLE);
		}

		if(isKeyExist(strSubStartLog, PARAM_DIALOG_MESSAGE)) {
			mDialogMessage = getValue(strSubStartLog, PARAM_DIALOG_MESSAGE);
		}

		if(isKeyExist(strSubStartLog, PARAM_DIALOG_POSITIVE_BUTTON)) {
			mDialogPositiveButton = getValue(strSubStartLog, PARAM_DIALOG_POSITIVE_BUTTON);
		}

		// Reports success even when no section or no key was found.
		return true;
	}

	/**
	 * 対象アプリのパッケージ名を取得する
	 * @return 対象アプリのパッケージ名
	 */
	public String getTargetPackageName() {
		// Each getter returns "" until setPolicy finds the matching key.
		return mTargetPackageName;
	}

	/**
	 * 開始日時を取得する
	 * @return 開始日時
	 */
	public String getStartTime() {
		return mStartTime;
	}

	/**
	 * ダイアログタイトルを取得する
	 * @return ダイアログタイトル
	 */
	public String getDialogTitle() {
		return mDialogTitle;
	}

	/**
	 * ダイアログ表示メッセージを取得する
	 * @return ダイアログ表示メッセージ
	 */
	public String getDialogMessage() {
		return mDialogMessage;
	}

	/**
	 * ダイアログ肯定ボタンテキストを取得する
	 * @return ダイアログ肯定ボタンテキスト
	 */
	public String getDialogPositiveButtonText() {
		return mDialogPositiveButton;
	}
}
