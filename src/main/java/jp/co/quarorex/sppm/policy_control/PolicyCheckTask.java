/*
 * Timer task that, each time it fires, applies every registered PolicyRule of its
 * PolicyOperationCheckService, so each policy is resumed or suspended to match its schedule,
 * holding the shared "LOCK" monitor throughout.
 */
package jp.co.quarorex.sppm.policy_control;

import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

class PolicyCheckTask extends TimerTask {
    final PolicyOperationCheckService service;

    PolicyCheckTask(PolicyOperationCheckService service) {
        this.service = service;
    }

    @Override
    public void run() {
        synchronized ("LOCK") {
            // A null map means all policies were dropped, so the task stops its own timer.
            if(this.service.policies == null) {
                if(this.service.timer != null) {
                    this.service.timer.cancel();
                    this.service.timer.purge();
                }
                return;
            }

            // Publishes the same map object for isPolicyActive to read.
            this.service.activePolicies = this.service.policies;
            Iterator it = this.service.policies.entrySet().iterator();

            for(;it.hasNext();) {
                Map.Entry pair = (Map.Entry)it.next();
                PolicyRule rule = (PolicyRule)pair.getValue();
                rule.apply(this.service);
            }
        }
    }
}
