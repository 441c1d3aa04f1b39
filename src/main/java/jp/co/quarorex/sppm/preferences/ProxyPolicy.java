/*
 * Stores a recommended HTTP proxy as either a PAC file URL or a host, port and exclusion list.
 * applyRecommendedProxy parses key=value lines after the start marker into a ProxyInfo.
 * applyProxyInfo flattens that ProxyInfo into the pac_uri, host, port and exclude keys, and
 * getProxyInfo rebuilds a ProxyInfo from those same keys, returning null when neither a PAC URL
 * nor a host is stored.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.net.ProxyInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * HTTPプロキシに関するポリシー
 */
public class ProxyPolicy extends SettingsInfoBase {
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public ProxyPolicy(Context context) {
		super(context, PreferenceInfoType.afw_recommended_global_proxy_info);
	}

	/**
	 * A null proxy clears the whole policy. Otherwise all four keys are removed first, so a stored
	 * PAC URL and stale host values never remain side by side.
	 */
	private void applyProxyInfo(ProxyInfo resolved_proxy) {
		if (resolved_proxy == null) {
			clear2();
			return;
		}
		ensureEditor();
		editor.remove("pac_uri");
		editor.remove("host");
		editor.remove("port");
		editor.remove("exclude");

		Uri pac_uri = resolved_proxy.getPacFileUrl();
		// ProxyInfo reports Uri.EMPTY as the PAC URL of a direct proxy, which selects the host
		// branch.
		if (!Uri.EMPTY.equals(pac_uri)) {
			editor.putString("pac_uri", pac_uri.toString());
		} else {
			editor.putString("host", resolved_proxy.getHost());
			editor.putInt("port", resolved_proxy.getPort());
			String[] excl = resolved_proxy.getExclusionList();
			if (excl != null && excl.length > 0) {
				editor.putStringSet("exclude", new HashSet<String>(Arrays.asList(excl)));
			}
		}
	}
	
	/**
	 * 推奨するHTTPプロキシ設定を解析する
	 * 受信したHTTPプロキシ設定のデータを設定ファイルに書き込む。
	 * 
	 * @param context コンテキスト
	 * @param data HTTPプロキシ設定を含む文字列
	 */
	public static void applyRecommendedProxy(final Context context, final String data) {
		ProxyPolicy prefs = new ProxyPolicy(context);
		if (!(data.contains("[RECOMMENDED_PROXY-START]") && data.contains("[RECOMMENDED_PROXY-END]"))) {
			return;
		}
		int start_index = data.indexOf("[RECOMMENDED_PROXY-START]");
		int end_index = data.indexOf("[RECOMMENDED_PROXY-END]");
		String list = data.substring(start_index, end_index + 1);
		if (TextUtils.isEmpty(list)) {
			return;
		}
		String[] lines = list.split("\n");
		if (lines.length > 0) {
			String host = null;
			List<String> excl = new ArrayList<String>();
			int port = -1;
			for (String line : lines) {
				if (line.contains("=")) {
					String[] parts = line.split("=", 2);
					switch (parts[0]) {
					// A pac_uri line wins over all other lines: it is applied and committed at
					// once, and any remaining lines are ignored.
					case "pac_uri": 
						prefs.applyProxyInfo(ProxyInfo.buildPacProxy(Uri.parse(parts[1])));
						prefs.commit2();
						return;
					case "host":
						host = parts[1];
						break;
					case "port":
						// A non-numeric port throws NumberFormatException out of this method, and
						// a missing port stays -1. Repeated host or port lines keep the last
						// value, while exclude lines accumulate. For example, host=p, port=8080,
						// exclude=a, exclude=b gives p:8080 excluding a and b.
						port = Integer.parseInt(parts[1]);
						break;
					case "exclude":
						excl.add(parts[1]);
						break;
					}
				}
			}
			if (excl.isEmpty()) {
				prefs.applyProxyInfo(ProxyInfo.buildDirectProxy(host, port));
			} else {
				prefs.applyProxyInfo(ProxyInfo.buildDirectProxy(host, port, excl));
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

	/**
	 * HTTPプロキシ設定を取得
	 * @return HTTPプロキシ設定
	 */
	public ProxyInfo getProxyInfo() {
		String pac_uri_str = getString("pac_uri", null);
		if (!TextUtils.isEmpty(pac_uri_str)) {
			return ProxyInfo.buildPacProxy(Uri.parse(pac_uri_str));
		} else {
			String host = getString("host", null);
			if (TextUtils.isEmpty(host)) {
				return null;
			} else {
				int port = getInt("port", -1);
				Set<String> excl_set = prefs.getStringSet("exclude", null);
				if (excl_set == null || excl_set.isEmpty()) {
					return ProxyInfo.buildDirectProxy(host, port);
				} else {
					return ProxyInfo.buildDirectProxy(host, port, new ArrayList<String>(excl_set));
				}
			}
		}
	}

}
