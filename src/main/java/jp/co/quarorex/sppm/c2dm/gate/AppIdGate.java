package jp.co.quarorex.sppm.c2dm.gate;

import android.content.Context;

import jp.co.quarorex.sppm.preferences.PushInfoPrefs;

/**
 * Application ID の有無による判定ノード。
 * application ID が存在する、かつ GCM未登録のとき登録を許可する
 */
class AppIdGate implements RegisterCondition {

    /**
     * Next node asked when this gate does not allow registration. Null ends the chain with false.
     */
    private RegisterCondition next;

    /**
     * コンストラクタ
     *
     * @param next チェーンの次ノード（不適合時に委譲する）
     */
    AppIdGate(RegisterCondition next) {
        this.next = next;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEligible(Context context) {
        // Application ID が存在、かつ GCM 未登録のとき登録を許可
        if (!android.text.TextUtils.isEmpty(new PushInfoPrefs(context).getPushToken())
                && !new PushInfoPrefs(context).isRegisteredGcm()) {
            return true;
        }
        // Allows only when a push token (the application ID) is stored and GCM is not yet
        // registered.
        return next != null ? next.isEligible(context) : false;
    }
}
