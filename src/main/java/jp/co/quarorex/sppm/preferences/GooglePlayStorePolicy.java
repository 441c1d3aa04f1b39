package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

/**
 * Google Play Storeの利用に関するポリシー
 */
public class GooglePlayStorePolicy extends SettingsInfoBase {
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public GooglePlayStorePolicy(Context context) {
		// The flag lives under the afw_gcm_registration_info type rather than a type of its own.
		super(context, PreferenceInfoType.afw_gcm_registration_info);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.quarorex.sppm.preferences.SettingsInfoBase#applyBundle(android.os.Bundle)
	 */
	@Override
	void applyBundle(Bundle bundle) {
		// Only google_play_store_enable is read; other keys are ignored, and commit2 runs either
		// way.
		for (String key : bundle.keySet()) {
			if ("google_play_store_enable".equals(key)) {
				setGooglePlayStoreEnabled(bundle.getBoolean(key));
				break;
			}
		}
		commit2();
	}

	/**
	 * Google Play Storeの利用状態を取得
	 * @return true: 利用可能 false: 利用不可
	 */
	public boolean isGooglePlayStoreEnabled() {
		return getBoolean("google_play_store_enable");
	}

	/**
	 * Google Play Storeの利用状態を設定
	 * @param is_enabled true: 利用可能 false: 利用不可
	 */
	public void setGooglePlayStoreEnabled(boolean is_enabled) {
		saveBoolean("google_play_store_enable", is_enabled);
	}
}
