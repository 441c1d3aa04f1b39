/*
 * Runnable that, when run, reapplies the stored policies for the saved context. The receiver
 * argument is not kept.
 */
package jp.co.quarorex.sppm.receiver;

import android.content.Context;

import app.util.PolicyUtils2;

class ApplyPolicyTask implements Runnable {
    private final Context context;

    public ApplyPolicyTask(OtherDeviceAdminReceiver receiver, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PolicyUtils2.applyPolicies(context);
    }
}
