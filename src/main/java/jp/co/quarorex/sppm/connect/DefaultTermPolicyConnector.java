package jp.co.quarorex.sppm.connect;

import android.content.Context;

import jp.co.quarorex.sppm.preferences.ConnectPreferences;

/**
 * 独自ポリシーモードのポリシー取得。GetTermPolicy を送り、応答を PolicyApplyRequest が適用する。
 * ポリシーは応答ごとにすべて適用し直すため、前回取得日時 (policyts) は送らない。
 */
public class DefaultTermPolicyConnector extends TermPolicyConnector {

    @Override
    public PostRec connect(Context context) {
        ConnectPreferences preferences = new ConnectPreferences(context);
        preferences.setLastPolicyCheckTs(0);
        preferences.commit2();
        return super.connect(context);
    }
}
