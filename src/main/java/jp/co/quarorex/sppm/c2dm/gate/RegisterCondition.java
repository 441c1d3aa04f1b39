package jp.co.quarorex.sppm.c2dm.gate;

import android.content.Context;

/**
 * GCM登録の前提条件を判定するチェーンノード。
 * 呼び出し元は isEligible(context) だけを呼ぶ
 */
public interface RegisterCondition {

    /**
     * GCM登録の可否を判定する。
     * 条件を満たすとき true を返し登録処理へ進む
     *
     * @param context Context
     * @return boolean 登録可否 true の場合登録可能
     */
    boolean isEligible(Context context);
}
