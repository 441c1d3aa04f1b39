/*
 * Holds nine on/off switches, one per data category to erase, read from a policy string through
 * the key helpers inherited from SppmPolicy. The constructor starts with every switch off;
 * setPolicy reads them under the DELETE key and setPolicyDeleteCall under the DELLCALLNO_DELETE
 * key, and both go through setParams, which overwrites all nine at once. Subclasses pass a trimmed
 * section of the full policy to setPolicy, and the receivers read the switches through the
 * isDelete getters to decide which categories to erase.
 */
package jp.co.quarorex.sppm.emergency;

import jp.co.quarorex.sppm.device_control.SppmPolicy;

/**
 * 緊急対策におけるデータ消去ポリシーの基底クラスです.
 */
public abstract class DeletePolicy extends SppmPolicy {
	// =========================================================================
	// 定数(private)
	// =========================================================================
	private static final long serialVersionUID = 2346602457139117553L;
	private static final String TAG = DeletePolicy.class.getSimpleName();
	private static final String DELETE_SMS = "SMS";	// SMS・MMS
	private static final String DELETE_EXMEM = "EXMEM";	// 外部メモリ
	private static final String DELETE_INMEM = "INMEM";	// 内部メモリ
	private static final String DELETE_CALLHISTORY = "CALLHISTORY";	// 通話履歴
	private static final String DELETE_WIFI = "WIFI";	// WiFiログ
	private static final String DELETE_BROWSER = "BROWSER";	// ブラウザ情報
	private static final String DELETE_GMAIL = "GMAIL";// Gmailデータ
	private static final String DELETE_CONTACT = "CONTACT";// アドレス帳
	private static final String DELETE_SCHEDULE = "SCHEDULE";// スケジュール
	private static final String PARAM_DELETE = "DELETE";
	private static final String PARAM_DELETE_CALL = "DELLCALLNO_DELETE";

	// =========================================================================
	// フィールド(private)
	// =========================================================================
	/** 自身への参照です. */
	private final DeletePolicy mSelf = this;
	private boolean mDeleteSms;
	private boolean mDeleteExmem;
	private boolean mDeleteInmem;
	private boolean mDeleteCallHistory;
	private boolean mDeleteWifi;
	private boolean mDeleteBrowser;
	private boolean mDeleteGmail;
	private boolean mDeleteContact;
	private boolean mDeleteSchedule;

	// =========================================================================
	// コンストラクタ
	// =========================================================================
	public DeletePolicy() {
		// Starts every category disabled, so an instance that never receives a non-null policy
		// erases nothing.
		cancelDelete();
	}

	// =========================================================================
	// メソッド(private)
	// =========================================================================
	/**
	 * 指定されたポリシーからデータ消去ポリシーを読み取って各項目に設定します.
	 * @param policy ポリシー文字列
	 * @param firstKey 先頭のキー文字列
	 */
	private void setParams(String policy, String firstKey) {
		// Each switch is true only when isKeyValueExist finds the category name as a value under
		// firstKey; every switch is reassigned, so a category missing from a new policy turns off
		// even if an earlier call enabled it.
		mDeleteSms = isKeyValueExist(policy, firstKey, DELETE_SMS);
		mDeleteExmem = isKeyValueExist(policy, firstKey, DELETE_EXMEM);
		mDeleteInmem = isKeyValueExist(policy, firstKey, DELETE_INMEM);
		mDeleteCallHistory = isKeyValueExist(policy, firstKey, DELETE_CALLHISTORY);
		mDeleteWifi = isKeyValueExist(policy, firstKey, DELETE_WIFI);
		mDeleteBrowser = isKeyValueExist(policy, firstKey, DELETE_BROWSER);
		mDeleteGmail = isKeyValueExist(policy, firstKey, DELETE_GMAIL);
		mDeleteContact = isKeyValueExist(policy, firstKey, DELETE_CONTACT);
		mDeleteSchedule = isKeyValueExist(policy, firstKey, DELETE_SCHEDULE);
	}

	// =========================================================================
	// パブリックメソッド
	// =========================================================================
	/**
	 * データ消去ポリシーの初期化を行います。すべての削除機能を無効化します。
	 */
	public void cancelDelete() {
		// Also used by the constructor; calling it later disables all erasure until the next
		// successful setPolicy or setPolicyDeleteCall.
		mDeleteSms = false;
		mDeleteExmem = false;
		mDeleteInmem = false;
		mDeleteCallHistory = false;
		mDeleteWifi = false;
		mDeleteBrowser = false;
		mDeleteGmail = false;
		mDeleteContact = false;
		mDeleteSchedule = false;
	}

	public boolean isDeleteBrowser() {
		return mDeleteBrowser;
	}

	public boolean isDeleteCallHistory() {
		return mDeleteCallHistory;
	}

	public boolean isDeleteContact() {
		return mDeleteContact;
	}

	public boolean isDeleteExmem() {
		return mDeleteExmem;
	}

	public boolean isDeleteGmail() {
		return mDeleteGmail;
	}

	public boolean isDeleteInmem() {
		return mDeleteInmem;
	}

	public boolean isDeleteSchedule() {
		return mDeleteSchedule;
	}

	public boolean isDeleteSms() {
		return mDeleteSms;
	}

	public boolean isDeleteWifi() {
		return mDeleteWifi;
	}

	@Override
	public boolean setPolicy(String policy) {
		// A null policy returns false and leaves all nine switches as they were.
		if (policy == null) {
			return false;
		}
		setParams(policy, PARAM_DELETE);
		return true;
	}

	protected boolean setPolicyDeleteCall(String policy) {
		// Same null rule as setPolicy; only the key differs, so the categories are read under
		// DELLCALLNO_DELETE instead of DELETE.
		if (policy == null) {
			return false;
		}
		setParams(policy, PARAM_DELETE_CALL);
		return true;
	}
}
