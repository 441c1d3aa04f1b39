package jp.co.quarorex.sppm.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;

/**
 * 位置情報を無効化するポリシー
 */
public class ShareLocationPolicy extends SettingsInfoBase {
	/**
	 * Matches UserManager.DISALLOW_SHARE_LOCATION, so UserManagerPolicy can forward that
	 * restriction here by the same key.
	 */
	private static final String KEY_NO_SHARE_LOCATION = "no_share_location";
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public ShareLocationPolicy(Context context) {
		super(context, PreferenceInfoType.afw_disallow_share_location_info);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.quarorex.sppm.preferences.SettingsInfoBase#applyBundle(android.os.Bundle)
	 */
	@Override
	void applyBundle(Bundle bundle) {
		// Only this key is read and the loop stops at the first match; commit2 runs even when the
		// key is missing.
		for (String key : bundle.keySet()) {
			if (KEY_NO_SHARE_LOCATION.equals(key)) {
				setShareLocationDisabled(bundle.getBoolean(key));
				break;
			}
		}
		commit2();
	}

	/**
	 * 位置情報の無効状態を取得
	 * @return true: 無効化 false: 有効
	 */
	@TargetApi(23)
	public boolean isShareLocationDisabled() {
		return getBoolean(KEY_NO_SHARE_LOCATION);
	}

	/**
	 * 位置情報の無効状態を設定
	 * @param disallow "1": 無効化する それ以外: 無効化しない
	 */
	@TargetApi(23)
	public void setShareLocationDisabledFromString(String disallow) {
		// Only the exact string "1" disables location sharing; any other value, including null,
		// stores false.
		setShareLocationDisabled("1".equals(disallow));
	}

	/**
	 * 位置情報の無効状態を設定
	 * @param disallow true: 無効化する false: 無効化しない
	 */
	@TargetApi(23)
	public void setShareLocationDisabled(boolean disallow) {
		saveBoolean(KEY_NO_SHARE_LOCATION, disallow);
	}
}
