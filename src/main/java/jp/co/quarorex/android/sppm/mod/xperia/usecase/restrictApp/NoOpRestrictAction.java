/*
 * App restriction action that leaves the package untouched; RestrictActionFactory returns it for
 * NOT and for any unmatched mode, so callers never need a null check.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase.restrictApp;

import android.content.Context;

import jp.co.quarorex.android.sppm.mod.xperia.usecase.RestrictAppAction;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;

/**
 * App制御を行わない方針のクラス
 */
public class NoOpRestrictAction implements RestrictAppAction {
    @Override
    public void apply(Context context, String packageName, RestrictAppPolicy policy) {
        // do nothing.
    }
}
