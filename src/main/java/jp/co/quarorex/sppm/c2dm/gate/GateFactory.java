package jp.co.quarorex.sppm.c2dm.gate;

import android.content.Context;

/**
 * 固定順の判定チェーンを組み立てる。
 * 順序は [AppIdGate] -> [SettingsGate]、いずれも満たさなければ false
 */
class GateFactory {

    /**
     * 判定チェーンを組み立てる。
     * 順序: [AppIdGate] -> [SettingsGate] -> 最終的な null -> false
     *
     * @param context Context（現状未使用）
     * @return RegisterCondition 判定チェーンの先頭
     */
    static RegisterCondition buildChain(Context context) {
        // Built from the tail backwards, so AppIdGate is evaluated first and SettingsGate second.
        // The context argument is not read.
        RegisterCondition tail = null;
        tail = new SettingsGate(tail);
        tail = new AppIdGate(tail);
        return tail;
    }
}
