/*
 * Runs a PolicyCheckJob with a SetUp trigger, using the owning CompServiceStub's context;
 * CompServiceStub starts it on a new thread when the work profile state reaches CONNECT_PENDING.
 */
package jp.co.quarorex.sppm.comp;

import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.PolicyCheckJob;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;

class PolicyCheckRunnable implements Runnable {
    final CompServiceStub owner;

    PolicyCheckRunnable(CompServiceStub owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PolicyCheckTrigger trigger = new PolicyCheckTrigger(ConnectionType.SetUp);
        PolicyCheckJob job = new PolicyCheckJob(owner.context, trigger);
        job.loadData();
    }


}
