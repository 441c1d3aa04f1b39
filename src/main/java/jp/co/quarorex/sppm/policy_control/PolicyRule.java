/*
 * Pairs a ScheduleWindow with a PolicyAction: apply resumes the action while the window is active
 * and suspends it otherwise, returning the action's result, and suspend forces the suspended state
 * when a policy is unregistered.
 */
package jp.co.quarorex.sppm.policy_control;

import android.content.Context;

public class PolicyRule {

    private ScheduleWindow condition = null;
    private PolicyAction action = null;

    public PolicyRule(ScheduleWindow condition, PolicyAction action) {
        this.condition = condition;
        this.action = action;
    }

    public boolean apply(Context context) {
        return this.isConditionMet() ? this.action.resumePolicy(context): this.action.suspendPolicy(context);
    }

    public boolean isConditionMet() {
        return this.condition.isActiveNow();
    }

    public boolean suspend(Context context) { return this.action.suspendPolicy(context); }

}
