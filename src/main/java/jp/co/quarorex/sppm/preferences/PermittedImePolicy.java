/*
 * Stores the set of permitted input method package names under package_names. applyPermittedIme
 * reads one package name per line between the [PERMITTED_IME-START] and [PERMITTED_IME-END]
 * markers, stores them as a set and commits. getPackageNames returns null when nothing was stored.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 許可されたIMEに関するポリシー
 */
public class PermittedImePolicy extends SettingsInfoBase {
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public PermittedImePolicy(Context context) {
		super(context, PreferenceInfoType.afw_permitted_ime_info);
	}

	/**
	 * 許可されたIMEを解析し、設定ファイルに格納する
	 * 
	 * @param context コンテキスト
	 * @param layout 許可されたIME情報を含む文字列
	 */
	public static void applyPermittedIme(final Context context, final String layout) {
		PermittedImePolicy prefs = new PermittedImePolicy(context);
		if (!(layout.contains("[PERMITTED_IME-START]") && layout.contains("[PERMITTED_IME-END]"))) {
			return;
		}

		int start_index = layout.indexOf("[PERMITTED_IME-START]");
		int end_index = layout.indexOf("[PERMITTED_IME-END]");
		// Both markers are cut off here.
		// "[PERMITTED_IME-START]\ncom.a\ncom.b\n[PERMITTED_IME-END]" gives "\ncom.a\ncom.b\n", so
		// split yields "", "com.a" and "com.b", and the empty first line is skipped.
		String list = layout.substring(start_index + "[PERMITTED_IME-START]".length(), end_index);
		String[] lines = list.split("\n");
		if (lines.length > 0) {
			// The HashSet drops repeated names. An empty section still stores an empty set rather
			// than leaving the key unset.
			Set<String> pkgs = new HashSet<String>();
			for (String line : lines) {
				if (TextUtils.isEmpty(line)) {
					continue;
				}
				pkgs.add(line);
			}
			prefs.setPackageNames(pkgs);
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

	/**
	 * 許可されたIMEの一覧を取得
	 * @return 許可するIMEのパッケージ名のセット
	 */
	public Set<String> getPackageNames() {
		return prefs.getStringSet("package_names", null);
	}
	
	/**
	 * 許可されたIMEを設定
	 * @param pkgs 許可するIMEのパッケージ名のセット
	 */
	public void setPackageNames(Set<String> pkgs) {
		ensureEditor();
		editor.putStringSet("package_names", pkgs);
	}
}
