package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

/**
 * サードパーティアプリのインストール権限に関するポリシー
 */
public class ThirdPartyPolicy extends SettingsInfoBase {
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public ThirdPartyPolicy(Context context) {
		super(context, PreferenceInfoType.afw_third_party_info);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.quarorex.sppm.preferences.SettingsInfoBase#applyBundle(android.os.Bundle)
	 */
	@Override
	void applyBundle(Bundle bundle) {
		// Three independent flags. Unknown keys are skipped, and commit2 runs even when none
		// match.
		for (String key : bundle.keySet()) {
			if ("user_manager_install_permission".equals(key)) {
				setUserManagerInstallPermission(bundle.getBoolean(key));
			} else if ("secure_settings_install_permission".equals(key)) {
				setSecureSettingsInstallPermission(bundle.getBoolean(key));
			} else if ("install_permission_saved".equals(key)) {
				setInstallPermissionSaved(bundle.getBoolean(key));
			}	
		}
		commit2();
	}

	/**
	 * インストール権限の保存状態を設定する
	 * @param saved true: 保存済み false: 未保存
	 */
	public void setInstallPermissionSaved(boolean saved) {
		saveBoolean("install_permission_saved", saved);
	}
	
	/**
	 * セキュア設定によるインストールを許可する
	 * 
	 * @param install_permission true: 許可 false: 不許可
	 */
	public void setSecureSettingsInstallPermission(boolean install_permission) {
		saveBoolean("secure_settings_install_permission", install_permission);
	}

	/**
	 * ユーザーマネージャー経由でのインストールを許可する
	 * @param install_permission true: 許可 false: 不許可
	 */
	public void setUserManagerInstallPermission(boolean install_permission) {
		saveBoolean("user_manager_install_permission", install_permission);
	}
}
