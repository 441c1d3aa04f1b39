package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

/**
 * アンインストールに関するポリシー
 */
public class UninstallPolicy extends SettingsInfoBase {
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public UninstallPolicy(Context context) {
		super(context, PreferenceInfoType.uninstall_info);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.quarorex.sppm.preferences.SettingsInfoBase#applyBundle(android.os.Bundle)
	 */
	@Override
	void applyBundle(Bundle bundle) {
		for (String key : bundle.keySet()) {
			// Only display_uninstall is read; other keys are ignored, and commit2 runs even when
			// it is missing.
			if ("display_uninstall".equals(key)) {
				setDisplayUninstall(bundle.getBoolean(key));
			}
		}
		commit2();
	}

	/**
	 * アンインストール画面の表示設定
	 * @param flg true: 許可 false: 不許可
	 */
	public void setDisplayUninstall(boolean flg) {
		saveBoolean("display_uninstall", flg);
	}
}
