/*
 * Maps an ExecutePolicyType to a new ExecutePolicy instance on each call: ALL and AUTO_BOOT_OFF
 * get their own executors, and NOT gets the no-op.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase.executePolicy;

import jp.co.quarorex.android.sppm.mod.xperia.usecase.ExecutePolicy;

public class ExecutePolicyFactory {
    public static ExecutePolicy create(ExecutePolicyType type) {
        switch (type) {
            case ALL:
                return new ExecuteAllPolicy();
            case AUTO_BOOT_OFF:
                return new ExecuteAutoBootOffPolicy();
            case NOT:
            // Any unmatched value also gets the no-op; a null type throws NullPointerException at
            // the switch.
            default:
                return new NotExecutePolicy();
        }
    }
}
