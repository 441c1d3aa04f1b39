/*
 * Executor that applies nothing, returned by ExecutePolicyFactory for NOT and for any unmatched
 * type.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase.executePolicy;

import android.content.Context;

import jp.co.quarorex.android.sppm.mod.xperia.usecase.ExecutePolicy;

public class NotExecutePolicy implements ExecutePolicy {
    @Override
    public void execute(Context context) {
        // do nothing.
    }
}
