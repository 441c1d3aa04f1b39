/*
 * Stores a VPN app package name and a lockdown flag parsed from the text after [VPN-START].
 * applyVpnSettings always commits and returns true, even when no marker is present.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

/**
 * VPNに関するポリシー
 */
public class VpnPolicy extends SettingsInfoBase {
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public VpnPolicy(Context context) {
		super(context, PreferenceInfoType.vpn_info);
	}

	/**
	 * VPN接続設定を解析し、設定ファイル出力する
	 * 
	 * @param context コンテキスト
	 * @param tag VPN接続設定を含む文字列
	 * @return 常にtrue
	 */
	public static boolean applyVpnSettings(Context context, String tag) {
		VpnPolicy policy = new VpnPolicy(context);
		int start_idx = tag.indexOf("[VPN-START]");
		// Without a start marker the selection is empty and nothing is saved. Without an end
		// marker, everything after the start marker is parsed.
		String selection = start_idx >= 0 ? tag.substring(start_idx) : "";
		int end_idx = selection.indexOf("[VPN-END]");
		selection = end_idx > 0 ? selection.substring(0, end_idx) : selection;
		String[] lines = selection.split("\n");
		if (lines.length > 0) {
			for (String line : lines) {
				if (line.contains("=")) {
					// No limit is given here, so trailing empty values are dropped:
					// "vpn_package_name=" gives one part and is skipped. vpn_lockdown_enabled is
					// true only for "1".
					String[] parts = line.split("=");
					if (parts.length >= 2) {
						if ("vpn_package_name".equals(parts[0])) {
							policy.setVpnPackageName(parts[1]);
						} else if ("vpn_lockdown_enabled".equals(parts[0])) {
							policy.setLockdownEnabled("1".equals(parts[1]));
						}
					}
				}
			}
		}
		policy.commit2();
		return true;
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
	 * VPNのロックダウン有効状態を設定する
	 * @param enabled true: 有効 false: 無効
	 */
	public void setLockdownEnabled(boolean enabled) {
		saveBoolean("vpn_lockdown_enabled", enabled);
	}
	
	/**
	 * VPNアプリのパッケージ名を設定する
	 * @param pkg_name VPNアプリのパッケージ名
	 */
	public void setVpnPackageName(String pkg_name) {
		saveString("vpn_package_name", pkg_name);
	}
}
