package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

/**
 * SPPM本体のアップデートに関するポリシー
 */
public class SppmUpdatePolicy extends SettingsInfoBase {
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public SppmUpdatePolicy(Context context) {
		super(context, PreferenceInfoType.sppm_update_info, true);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.quarorex.sppm.preferences.SettingsInfoBase#applyBundle(android.os.Bundle)
	 */
	@Override
	void applyBundle(Bundle bundle) {
		// Each key is checked on its own. esdk_os_upgrade is not among them, so a bundle can never
		// change that flag.
		for (String key : bundle.keySet()) {
			if ("sppm_update".equals(key)) {
				setSppmUpdate(bundle.getBoolean(key));
			}
			if ("sppm_kitting_update".equals(key)) {
				setKittingUpdate(bundle.getBoolean(key));
			}
			if ("provision_complete_flg".equals(key)) {
				setProvisionComplete(bundle.getBoolean(key));
			}
			if ("confirm_personal_info_upload".equals(key)) {
				setPersonalInfoUploadConfirmed(bundle.getBoolean(key));
			}
		}
		// One commit after all recognised keys have been staged.
		commit2();
	}

	/**
	 * 個人情報アップロードが確認済みかどうかを取得
	 * @return true: 済み false: 未
	 */
	public boolean isPersonalInfoUploadConfirmed() {
		// An explicit false default applies when the flag has never been stored.
		return getBoolean("confirm_personal_info_upload", false);
	}

	/**
	 * プロビジョニングの状態を取得
	 * @return true: 設定済み false: 未
	 */
	public boolean isProvisionComplete() {
		return getBoolean("provision_complete_flg", false);
	}

	/**
	 * キッティング時のアップデート設定を取得
	 * @return キッティング時のアップデート設定
	 */
	public boolean isKittingUpdate() {
		return getBoolean("sppm_kitting_update");
	}

	/**
	 * アップデート対象かを取得
	 * @return true: 対象 false: 対象外
	 */
	public boolean isSppmUpdate() {
		return getBoolean("sppm_update");
	}

	/**
	 * eSDKによるOSアップグレード設定を取得
	 * @return eSDKによるOSアップグレード設定 (未設定時はtrue)
	 */
	public boolean isEsdkOsUpgrade() {
		// Unlike the other flags here, this defaults to true when unset, so OS upgrade stays on
		// until something stores false.
		return getBoolean("esdk_os_upgrade", true);
	}

	/**
	 * 個人情報アップロードの確認済み状態を設定
	 * @param flg true: 済み false: 未
	 */
	public void setPersonalInfoUploadConfirmed(boolean flg) {
		saveBoolean("confirm_personal_info_upload", flg);
	}

	/**
	 * キッティング時のアップデート設定を設定
	 * @param flg キッティング時のアップデート設定
	 */
	public void setKittingUpdate(boolean flg) {
		saveBoolean("sppm_kitting_update", flg);
	}

	/**
	 * プロビジョニングの状態を設定
	 * @param flg true: 設定済み false: 未
	 */
	public void setProvisionComplete(boolean flg) {
		saveBoolean("provision_complete_flg", flg);
	}

	/**
	 * eSDKによるOSアップグレード設定を設定
	 * @param flg eSDKによるOSアップグレード設定
	 */
	public void setEsdkOsUpgrade(boolean flg) {
		saveBoolean("esdk_os_upgrade", flg);
	}

	/**
	 * アップデート対象かを設定
	 * @param flg true: 対象 false: 対象外
	 */
	public void setSppmUpdate(boolean flg) {
		saveBoolean("sppm_update", flg);
	}
}
