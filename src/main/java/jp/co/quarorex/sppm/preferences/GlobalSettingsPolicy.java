/*
 * Stores device global settings. applyGlobalSettings takes the block between the
 * [GLOBALSETTING-START] and [GLOBALSETTING-END] markers out of a text message. It keeps only
 * key=value lines whose key is in ALLOWED_GLOBAL_KEYS and whose value is non-empty, then commits
 * once at the end. applyBundle instead copies every bundle entry as a string and leaves the commit
 * to its caller, which is PolicyBundles.distributeBundles.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

/**
 * グローバル設定のポリシー
 */
public class GlobalSettingsPolicy extends SettingsInfoBase {
	public static final List<String> ALLOWED_GLOBAL_KEYS = Arrays.asList(
			"adb_enabled",
			"auto_time",
			"auto_time_zone",
			"bluetooth_on",
			"data_roaming",
			"development_settings_enabled",
			"mode_ringer",
			"network_preference",
			"stay_on_while_plugged_in",
			"usb_mass_storage_enabled",
			"wifi_on",
			"wifi_sleep_policy");
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public GlobalSettingsPolicy(Context context) {
		super(context, PreferenceInfoType.afw_global_settings_info);
	}

	/**
	 * グローバル設定を解析し設定ファイルに格納する
	 * 許可されないグローバル設定が含まれている場合は無視する
	 * 
	 * @param context コンテキスト
	 * @param layout グローバル設定を含む文字列
	 */
	public static void applyGlobalSettings(final Context context, final String layout) {
		GlobalSettingsPolicy prefs = new GlobalSettingsPolicy(context);
		if (!(layout.contains("[GLOBALSETTING-START]") && layout.contains("[GLOBALSETTING-END]"))) {
			return;
		}

		int start_index = layout.indexOf("[GLOBALSETTING-START]");
		int end_index = layout.indexOf("[GLOBALSETTING-END]");
		String list = layout.substring(start_index, end_index + 1);
		String[] lines = list.split("\n");
		if (lines.length > 0) {
			for (String line : lines) {
				if (line.contains("=")) {
					// The -1 limit keeps a trailing empty value, so any line containing '=' yields
					// at least two parts. "wifi_on=" gives ["wifi_on", ""] and is skipped by the
					// emptiness check, while "a=b=c" keeps only "b".
					String[] parts = line.split("=", -1);
					if (ALLOWED_GLOBAL_KEYS.contains(parts[0]) && !parts[1].isEmpty()) {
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
