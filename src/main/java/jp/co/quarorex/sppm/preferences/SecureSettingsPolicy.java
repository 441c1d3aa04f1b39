/*
 * Stores allowed secure settings parsed from the block between [SECURESETTING-START] and
 * [SECURESETTING-END]. The key list it accepts depends on the running Android version. Only
 * key=value lines with an allowed key and a non-empty value are saved, and everything is committed
 * once at the end. applyBundle copies all bundle entries as strings without committing.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * セキュア設定のポリシー
 */
public class SecureSettingsPolicy extends SettingsInfoBase {
	public static final List<String> ALLOWED_SECURE_KEYS = Arrays.asList(
			"default_input_method",
			"skip_first_use_hints",
			"install_non_market_apps",
			"location_mode");
	// Android 8.0以上で使用する
	public static final List<String> ALLOWED_SECURE_KEYS_LEGACY = Arrays.asList(
			"default_input_method",
			"skip_first_use_hints",
			"location_mode");
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public SecureSettingsPolicy(Context context) {
		super(context, PreferenceInfoType.afw_secure_settings_info);
	}

	/**
	 * セキュア設定を解析し設定ファイルに格納する
	 * 許可されないセキュア設定が含まれている場合は無視する
	 * 
	 * @param context コンテキスト
	 * @param layout セキュア設定を含む文字列
	 */
	public static void applySecureSettings(final Context context, final String layout) {
		SecureSettingsPolicy prefs = new SecureSettingsPolicy(context);
		if (!(layout.contains("[SECURESETTING-START]") && layout.contains("[SECURESETTING-END]"))) {
			return;
		}

		int start_index = layout.indexOf("[SECURESETTING-START]");
		int end_index = layout.indexOf("[SECURESETTING-END]");
		String list = layout.substring(start_index, end_index + 1);
		String[] lines = list.split("\n");
		if (lines.length > 0) {
			for (String line : lines) {
				if (line.contains("=")) {
					String[] parts = line.split("=", -1);
					// From Android 8.0 (API 26) the shorter list without install_non_market_apps
					// applies. On such a device "install_non_market_apps=1" is dropped while
					// "location_mode=3" is saved. Below API 26 all four keys pass.
					List<String> allowed_list = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new ArrayList<>(ALLOWED_SECURE_KEYS_LEGACY) : new ArrayList<>(ALLOWED_SECURE_KEYS);
					if (allowed_list.contains(parts[0]) && !parts[1].isEmpty()) {
						prefs.saveString(parts[0], parts[1]);
					}
				}
			}
		}
		prefs.commit2();
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.quarorex.sppm.preferences.SettingsInfoBase#applyBundle(android.os.Bundle)
	 */
	@Override
	void applyBundle(Bundle bundle) {
		for (String key : bundle.keySet()) {
			saveString(key, bundle.getString(key));
		}
	}

	@Override
	public boolean contains2(String key) {
		return super.contains2(key);
	}

	@Override
	public String getString(String key) {
		return super.getString(key);
	}
}
