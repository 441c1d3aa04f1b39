/*
 * Builds the fixed eligibility chain and starts GCM registration only when the chain accepts.
 */
package jp.co.quarorex.sppm.c2dm.gate;

import android.content.Context;

import jp.co.quarorex.sppm.c2dm.GCMRegisterService;

/**
 * GCM登録のトリガー発火。
 */
public class GcmRegisterTrigger {

    /**
     * 登録条件を評価し可ならば登録サービスを起動する
     *
     * @param context Context
     */
    public static void registerIfEligible(Context context) {
        // The chain is AppIdGate then SettingsGate, rebuilt on each call, and it is true if either
        // node accepts.
        RegisterCondition chain = GateFactory.buildChain(context);
        if (chain.isEligible(context)) {
            GCMRegisterService.startRegistration(context);
        }
    }
}
