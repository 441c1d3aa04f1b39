package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

/**
 * 設定情報をバンドルとして取得や解析、格納を行う
 */
public class PolicyBundles {
	/**
	 * PreferenceInfoType列挙型の値をキー、
	 * 各設定情報のバンドル (SettingsInfoBaseの実装クラスのtoBundleの結果) を値としたバンドルを作成する
	 * 
	 * @param context コンテキスト
	 * @return 設定一覧のバンドル
	 */
	public static Bundle collectBundles(Context context) {
		Bundle bundles = new Bundle();
		for (PreferenceInfoType key : PreferenceInfoType.values()) {
			// Each enum value must yield a policy. Its toBundle result is stored under the enum
			// name, which distributeBundles expects.
			SettingsInfoBase src = key.createPolicy(context);
			bundles.putBundle(key.toString(), src.toBundle());
		}
		return bundles;
	}
	
	/**
	 * PreferenceInfoType列挙型をキー値、ポリシーの内容を値としたバンドルを各ポリシーに適用する
	 * @param context コンテキスト
	 * @param bundles PreferenceInfoTypeの名前をキーとしたバンドル
	 */
	public static void distributeBundles(Context context, Bundle bundles) {
		// Keys must be PreferenceInfoType names. An unknown name or a failing policy is only
		// logged, so the remaining bundles are still applied. What a policy's applyBundle leaves
		// staged is committed here.
		for (String key : bundles.keySet()) {
			try {
				SettingsInfoBase policy = PreferenceInfoType.valueOf(key).createPolicy(context);
				policy.applyBundle(bundles.getBundle(key));
				policy.commit2();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
