/*
 * Action a PolicyRule switches: resumed inside its schedule window, suspended outside.
 */
package jp.co.quarorex.sppm.policy_control;

import android.content.Context;

public interface PolicyAction {
    public boolean suspendPolicy(Context context);
    public boolean resumePolicy(Context context);
}
