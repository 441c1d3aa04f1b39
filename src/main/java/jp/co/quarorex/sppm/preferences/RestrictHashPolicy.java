/*
 * Holds a single string under restrict_hash; applyBundle copies it from a bundle and commits.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

/**
 * 制限用ハッシュ値のポリシー
 */
public class RestrictHashPolicy extends SettingsInfoBase {
	private static final String KEY_RESTRICT_HASH = "restrict_hash";
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public RestrictHashPolicy(Context context) {
		super(context, PreferenceInfoType.hush_info);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.quarorex.sppm.preferences.SettingsInfoBase#applyBundle(android.os.Bundle)
	 */
	@Override
	void applyBundle(Bundle bundle) {
		// Only the restrict_hash entry is read, and the loop stops at it. commit2 still runs when
		// the bundle lacks that key.
		for (String key : bundle.keySet()) {
			if (KEY_RESTRICT_HASH.equals(key)) {
				setRestrictHash(bundle.getString(key));
				break;
			}
		}
		commit2();
	}

	/**
	 * 制限用ハッシュ値を取得
	 * @return 制限用ハッシュ値
	 */
	public String getRestrictHash() {
		return getString(KEY_RESTRICT_HASH);
	}

	/**
	 * 制限用ハッシュ値をセット
	 * @param hash 制限用ハッシュ値
	 */
	public void setRestrictHash(String hash) {
		saveString(KEY_RESTRICT_HASH, hash);
	}
}
