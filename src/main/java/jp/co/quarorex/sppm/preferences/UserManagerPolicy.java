/*
 * Saves user restriction values parsed from a [USERRESTRICTIONS-START] … [USERRESTRICTIONS-END]
 * block. On Android 8.0 and later the block is split into a parent part, stored through
 * WorkProfilePolicyInfo, and a work-profile part, which then replaces the block for the parsing
 * below. Only keys in the allowed lists are kept. Two of them are also mirrored into
 * ShareLocationPolicy and DisallowOutgoingCallsPolicy, which are committed separately from this
 * policy.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;

import java.util.Arrays;
import java.util.List;

import app.util.PolicySectionSplitter;

/**
 * ユーザーマネージャーに関するポリシー
 */
public class UserManagerPolicy extends SettingsInfoBase {
	/**
	 * The lists act only as membership filters: a key found in any of the user, secure or profile
	 * lists is stored once. Keys that appear in several lists, such as no_modify_accounts, are not
	 * handled twice.
	 */
	public static final List<String> ALLOWED_USER_RESTRICTIONS = Arrays.asList(
			UserManager.DISALLOW_ADD_USER,
			UserManager.DISALLOW_ADJUST_VOLUME,
			UserManager.DISALLOW_APPS_CONTROL,
			UserManager.DISALLOW_CONFIG_BLUETOOTH,
			UserManager.DISALLOW_CONFIG_CELL_BROADCASTS,
			UserManager.DISALLOW_CONFIG_CREDENTIALS,
			UserManager.DISALLOW_CONFIG_MOBILE_NETWORKS,
			UserManager.DISALLOW_CONFIG_TETHERING,
			UserManager.DISALLOW_CONFIG_VPN,
			UserManager.DISALLOW_CONFIG_WIFI,
			UserManager.DISALLOW_CREATE_WINDOWS,
			UserManager.DISALLOW_CROSS_PROFILE_COPY_PASTE,
			UserManager.DISALLOW_DEBUGGING_FEATURES,
			UserManager.DISALLOW_FACTORY_RESET,
			UserManager.DISALLOW_INSTALL_APPS,
			UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES,
			UserManager.DISALLOW_MODIFY_ACCOUNTS,
			UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA,
			UserManager.DISALLOW_OUTGOING_BEAM,
			UserManager.DISALLOW_OUTGOING_CALLS,
			UserManager.DISALLOW_REMOVE_USER,
			UserManager.DISALLOW_SAFE_BOOT,
			UserManager.DISALLOW_SHARE_LOCATION,
			UserManager.DISALLOW_SMS,
			UserManager.DISALLOW_UNINSTALL_APPS,
			UserManager.DISALLOW_UNMUTE_MICROPHONE,
			UserManager.DISALLOW_USB_FILE_TRANSFER,
			/** 独自定義用パラメータ */
			"ensure_verify_apps"
			);
	public static final List<String> ALLOWED_SECURE_RESTRICTIONS = Arrays.asList(
			UserManager.DISALLOW_CONFIG_CREDENTIALS,
			UserManager.DISALLOW_INSTALL_APPS,
			UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES,
			UserManager.DISALLOW_MODIFY_ACCOUNTS,
			UserManager.DISALLOW_UNINSTALL_APPS,
			/** 独自定義用パラメータ */
			"ensure_verify_apps",
			"no_install_unknown_sources_globally"
			);
	public static final List<String> ALLOWED_PROFILE_RESTRICTIONS = Arrays.asList(
			UserManager.DISALLOW_CROSS_PROFILE_COPY_PASTE,
			UserManager.DISALLOW_MODIFY_ACCOUNTS
			);
	public static final List<String> ALLOWED_PHYSICAL_RESTRICTIONS = Arrays.asList(
			UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA,
			UserManager.DISALLOW_USB_FILE_TRANSFER
			);
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public UserManagerPolicy(Context context) {
		super(context, PreferenceInfoType.afw_user_manager_info);
	}

	/**
	 * ユーザーマネージャーの制限事項を各種設定ファイルに設定する
	 * 処理内容は以下のとおり。
	 * 1. Android 8.0以上では親プロファイル部分をWorkProfilePolicyInfoに保存する
	 * 2. 許可された制限項目のみを保存する
	 * 3. no_share_location、no_outgoing_callsは個別のポリシーにも保存する
	 *
	 * @param context コンテキスト
	 * @param layout ユーザーマネージャーの制限項目を含む文字列
	 */
	public static void applyUserRestrictions(final Context context, final String layout) {
		UserManagerPolicy prefs = new UserManagerPolicy(context);
		if (!(layout.contains("[USERRESTRICTIONS-START]") && layout.contains("[USERRESTRICTIONS-END]"))) {
			return;
		}

		int start_idx = layout.indexOf("[USERRESTRICTIONS-START]");
		int end_idx = layout.indexOf("[USERRESTRICTIONS-END]");
		// The end marker is excluded here. The start marker line stays in the text but has no '='
		// and is skipped.
		String list = layout.substring(start_idx, end_idx);
		/* Android 8.0以上 ワークプロファイル対応 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String[] msg_section_list = PolicySectionSplitter.splitSections(list,
				"[USERRESTRICTIONS-START]",
				"[USERRESTRICTIONS-END]",
				"[USERRESTRICTIONS-WORKPROFILE-START]",
				"[USERRESTRICTIONS-WORKPROFILE-END]");
			String parent_section = msg_section_list[0];
			String work_profile_section = msg_section_list[1];
			// A parent part is saved and committed on its own before anything else. If the
			// work-profile part holds only the start marker and a newline before its end marker,
			// the method returns without committing this policy. An empty parent part leaves the
			// whole block to be parsed below.
			if (!parent_section.equals("")) {
				WorkProfilePolicyInfo info = new WorkProfilePolicyInfo(context);
				info.setUserManager(parent_section);
				info.commit2();
				if (work_profile_section.substring(0, work_profile_section.indexOf("[USERRESTRICTIONS-END]")).equals("[USERRESTRICTIONS-START]\n")) {
					return;
				}
				list = work_profile_section;
			}
		}
		String[] lines = list.split("\n");
		if (lines.length > 0) {
			for (String line : lines) {
				if (line.contains("=")) {
					// With limit -1 an empty value is kept, and unlike the settings parsers it is
					// still saved, so "no_sms=" stores "".
					String[] parts = line.split("=", -1);
					if (ALLOWED_USER_RESTRICTIONS.contains(parts[0]) || ALLOWED_SECURE_RESTRICTIONS.contains(parts[0]) || ALLOWED_PROFILE_RESTRICTIONS.contains(parts[0])) {
						// Mirrored keys are written as booleans in which only "1" means disallow.
						// "no_outgoing_calls=1" sets DisallowOutgoingCallsPolicy to true, and
						// "no_share_location=0" sets ShareLocationPolicy to false. Each mirror is
						// committed immediately, and the raw string is then saved here too.
						if (UserManager.DISALLOW_SHARE_LOCATION.equals(parts[0])) {
							ShareLocationPolicy sl_policy = new ShareLocationPolicy(context);
							sl_policy.setShareLocationDisabledFromString(parts[1]);
							sl_policy.commit2();
						} else if (UserManager.DISALLOW_OUTGOING_CALLS.equals(parts[0])) {
							DisallowOutgoingCallsPolicy oc_policy = new DisallowOutgoingCallsPolicy(context);
							oc_policy.setOutgoingCallsDisallowedFromString(parts[1]);
							oc_policy.commit2();
						}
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
