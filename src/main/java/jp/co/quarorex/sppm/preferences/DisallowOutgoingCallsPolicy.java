package jp.co.quarorex.sppm.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;

/**
 * 発信設定を無効化するポリシー
 */
@TargetApi(23)
public class DisallowOutgoingCallsPolicy extends SettingsInfoBase {
	/**
	 * Matches the value of UserManager.DISALLOW_OUTGOING_CALLS, so UserManagerPolicy can forward
	 * that restriction here by the same key.
	 */
	private static final String KEY_OUTGOING_CALLS = "no_outgoing_calls";
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public DisallowOutgoingCallsPolicy(Context context) {
		super(context, PreferenceInfoType.afw_disallow_outgoing_calls_info);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.co.quarorex.sppm.preferences.SettingsInfoBase#applyBundle(android.os.Bundle)
	 */
	@Override
	void applyBundle(Bundle bundle) {
		// Only this key is read and the loop stops at the first match; any other bundle keys are
		// ignored.
		for (String key : bundle.keySet()) {
			if (KEY_OUTGOING_CALLS.equals(key)) {
				setOutgoingCallsDisallowed(bundle.getBoolean(key));
				break;
			}
		}
		// Commits even when the key is absent, so an empty bundle still ends with a commit.
		commit2();
	}

	/**
	 * 発信設定の無効状態を取得
	 * @return true: 無効化 false: 有効
	 */
	public boolean isOutgoingCallsDisallowed() {
		return getBoolean(KEY_OUTGOING_CALLS);
	}

	/**
	 * 発信設定の無効状態を設定
	 * @param disallow "1": 無効化する それ以外: 無効化しない
	 */
	public void setOutgoingCallsDisallowedFromString(String disallow) {
		// Only the exact string "1" disallows calls; null, "0" or "true" all store false.
		setOutgoingCallsDisallowed("1".equals(disallow));
	}

	/**
	 * 発信設定の無効状態を設定
	 * @param disallow true: 無効化する false: 無効化しない
	 */
	public void setOutgoingCallsDisallowed(boolean disallow) {
		saveBoolean(KEY_OUTGOING_CALLS, disallow);
	}
}
