/*
 * This is the second node of the registration chain. It accepts when the preferences say GCM is
 * registered but FCM is not, and otherwise defers to the next node.
 */
package jp.co.quarorex.sppm.c2dm.gate;

import android.content.Context;

import jp.co.quarorex.sppm.preferences.PushInfoPrefs;

/**
 * 登録状態による判定ノード。
 * GCM登録済みかつ FCM未登録のとき登録を許可する
 */
class SettingsGate implements RegisterCondition {

    private RegisterCondition next;

    /**
     * コンストラクタ
     *
     * @param next チェーンの次ノード
     */
    SettingsGate(RegisterCondition next) {
        this.next = next;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEligible(Context context) {
        PushInfoPrefs prefs = new PushInfoPrefs(context);
        if (prefs.isRegisteredGcm() && !prefs.isRegisteredFcm()) {
            return true;
        }
        // GateFactory builds this node as the chain's tail, so next is null there and a failed
        // check ends in false.
        return next != null ? next.isEligible(context) : false;
    }
}
