package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

/**
 * マネージドアカウントに関するポリシー
 */
public class ManagedAccountsPolicy extends SettingsInfoBase {
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public ManagedAccountsPolicy(Context context) {
		super(context, PreferenceInfoType.afw_managed_accounts_info);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.quarorex.sppm.preferences.SettingsInfoBase#applyBundle(android.os.Bundle)
	 */
	@Override
	void applyBundle(Bundle bundle) {
		// Each key can match one branch only; unknown keys are skipped.
		for (String key : bundle.keySet()) {
			if ("can_setup_managed_accounts".equals(key)) {
				setCanSetupManagedAccounts(bundle.getBoolean(key));
			} else if ("ensure_managed_accounts".equals(key)) {
				setEnsureManagedAccounts(bundle.getBoolean(key));
			} else if ("google_play_app_already_latest".equals(key)) {
				// This value is an int, not a boolean. Bundle.getInt returns 0 when the stored
				// value has another type.
				setGooglePlayAppAlreadyLatest(bundle.getInt(key));
			}
		}
		commit2();
	}

	/**
	 * Google Playアプリの状態を取得
	 * @return Google Playアプリの状態
	 */
	public int getGooglePlayAppAlreadyLatest() {
		// The number is passed through unchanged; this class gives no meaning to particular
		// values.
		return getInt("google_play_app_already_latest");
	}

	/**
	 * マネージドアカウント設定の可否を取得
	 * @return true: 可 false: 不可
	 */
	public boolean canSetupManagedAccounts() {
		return getBoolean("can_setup_managed_accounts");
	}

	/**
	 * マネージドアカウントの確保設定を取得
	 * @return マネージドアカウントの確保設定
	 */
	public boolean isEnsureManagedAccounts() {
		return getBoolean("ensure_managed_accounts");
	}

	/**
	 * マネージドアカウント設定可否を設定
	 * @param can true: 可 false: 不可
	 */
	public void setCanSetupManagedAccounts(boolean can) {
		saveBoolean("can_setup_managed_accounts", can);
	}

	/**
	 * マネージドアカウントの確保設定を設定
	 * @param ensure マネージドアカウントの確保設定
	 */
	public void setEnsureManagedAccounts(boolean ensure) {
		saveBoolean("ensure_managed_accounts", ensure);
	}

	/**
	 * Google Playアプリの状態を設定
	 * @param state Google Playアプリの状態
	 */
	public void setGooglePlayAppAlreadyLatest(int state) {
		saveInt("google_play_app_already_latest", state);
	}
}
