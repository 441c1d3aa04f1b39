package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

/**
 * ユーザー情報のポリシー
 */
public class UserInfoPolicy extends SettingsInfoBase {
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public UserInfoPolicy(Context context) {
		// Every field of this type is stored as a plain string under its own key.
		super(context, PreferenceInfoType.user_info);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.quarorex.sppm.preferences.SettingsInfoBase#applyBundle(android.os.Bundle)
	 */
	@Override
	void applyBundle(Bundle bundle) {
		// Each known key is copied as a String; unknown keys are ignored, and a non-String value
		// arrives as null.
		for (String key : bundle.keySet()) {
			if ("device_mail_address".equals(key)) {
				setDeviceMailAddress(bundle.getString(key));
			} else if ("employee_number".equals(key)) {
				setEmployeeNumber(bundle.getString(key));
			} else if ("first_kana".equals(key)) {
				setFirstKana(bundle.getString(key));
			} else if ("first_name".equals(key)) {
				setFirstName(bundle.getString(key));
			} else if ("last_kana".equals(key)) {
				setLastKana(bundle.getString(key));
			} else if ("last_name".equals(key)) {
				setLastName(bundle.getString(key));
			} else if ("pc_mail_address".equals(key)) {
				setPcMailAddress(bundle.getString(key));
			} else if ("phone_number".equals(key)) {
				setPhoneNumber(bundle.getString(key));
			}
		}
		// One commit covers all fields. A partial bundle updates only the keys it contains and
		// leaves the rest as stored.
		commit2();
	}

	/**
	 * 端末のメールアドレスを取得
	 * @return メールアドレス
	 */
	public String getDeviceMailAddress() {
		return getString("device_mail_address");
	}

	/**
	 * 従業員番号を取得
	 * @return 従業員番号
	 */
	public String getEmployeeNumber() {
		return getString("employee_number");
	}

	/**
	 * 名前(フリガナ)を取得
	 * @return 名前(フリガナ)
	 */
	public String getFirstKana() {
		return getString("first_kana");
	}

	/**
	 * 名前を取得
	 * @return 名前
	 */
	public String getFirstName() {
		return getString("first_name");
	}

	/**
	 * 姓(フリガナ)を取得
	 * @return 姓(フリガナ)
	 */
	public String getLastKana() {
		return getString("last_kana");
	}

	/**
	 * 姓を取得
	 * @return 姓
	 */
	public String getLastName() {
		return getString("last_name");
	}

	/**
	 * PCのメールアドレスを取得
	 * @return PCのメールアドレス
	 */
	public String getPcMailAddress() {
		return getString("pc_mail_address");
	}

	/**
	 * 電話番号を取得
	 * @return 電話番号
	 */
	public String getPhoneNumber() {
		return getString("phone_number");
	}

	/**
	 * 端末のメールアドレスを設定
	 * @param address メールアドレス
	 */
	public void setDeviceMailAddress(String address) {
		// Like the other setters here, this only stages the value; commit2 is what persists it, as
		// applyBundle does.
		saveString("device_mail_address", address);
	}

	/**
	 * 従業員番号を設定
	 * @param employee_number 従業員番号
	 */
	public void setEmployeeNumber(String employee_number) {
		saveString("employee_number", employee_number);
	}

	/**
	 * 名前(フリガナ)を設定
	 * @param first_kana 名前(フリガナ)
	 */
	public void setFirstKana(String first_kana) {
		saveString("first_kana", first_kana);
	}

	/**
	 * 名前を設定
	 * @param first_name 名前
	 */
	public void setFirstName(String first_name) {
		saveString("first_name", first_name);
	}

	/**
	 * 姓(フリガナ)を設定
	 * @param last_kana 姓(フリガナ)
	 */
	public void setLastKana(String last_kana) {
		saveString("last_kana", last_kana);
	}

	/**
	 * 姓を設定
	 * @param last_name 姓
	 */
	public void setLastName(String last_name) {
		saveString("last_name", last_name);
	}

	/**
	 * PCのメールアドレスを設定
	 * @param pc_mail_address PCのメールアドレス
	 */
	public void setPcMailAddress(String pc_mail_address) {
		saveString("pc_mail_address", pc_mail_address);
	}

	/**
	 * 電話番号を設定
	 * @param phone_number 電話番号
	 */
	public void setPhoneNumber(String phone_number) {
		saveString("phone_number", phone_number);
	}
}
