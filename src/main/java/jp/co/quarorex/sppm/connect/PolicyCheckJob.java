/*
 * Runs one policy check in the background under a partial wake lock. The same mode test picks both
 * the connector that talks to the server and the PolicyConnector2 that handles its reply, checking
 * original policy mode first, then work profile, then falling back to the default. The handler
 * receives this job, so it can call setResult. setResult stores the value that loadData returns
 * and forwards it to an attached ResultReceiver.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.ResultReceiver;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.loader.BackgroundLoader;
import jp.co.quarorex.sppm_setup.PostRecInfo;

public class PolicyCheckJob extends BackgroundLoader<PostRecInfo> {
    private final PolicyCheckTrigger trigger;
    private PostRecInfo result;
    private ResultReceiver receiver;

    public PolicyCheckJob(Context context, PolicyCheckTrigger trigger) {
        super(context);
        this.trigger = trigger;
    }

    /**
     * The trigger's connection type is reset before connecting, and the boolean from execute is
     * returned.
     */
    private boolean runCheck(Context context, PolicyConnector connector) {
        trigger.getType().resetPrimary(context);

        PostRec postRec = connector.connect(context);
        PolicyConnector2 connector2 = createProcessor(context, postRec);

        return connector2.execute();
    }

    private PolicyConnector selectChecker(Context context) {
        if (PolicyUtils2.isOriginalPolicyMode(context)) return new DefaultTermPolicyConnector();
        DevicePolicyController devicePolicyController = new DevicePolicyController(context);
        if (devicePolicyController.isWorkProfile()) return new WorkProfilePolicyConnector();
        return new TermPolicyConnector();
    }

    private PolicyConnector2 createProcessor(Context context, PostRec done) {
        if (PolicyUtils2.isOriginalPolicyMode(context)) return new PolicyApplyRequest(context, this, this.trigger, done);
        DevicePolicyController devicePolicyController = new DevicePolicyController(context);
        if (devicePolicyController.isWorkProfile()) return new PolicyUpdateTask(context, this, this.trigger, done);
        return new PolicyConnector2(context, this, this.trigger, done);
    }

    /**
     * Does nothing while no receiver is attached. Otherwise the response record and the message
     * are sent with the given code under fixed extra keys.
     */
    private void sendResult(int code, PostRec rec, String errorMessage) {
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("jp.co.quarorex.sppm.connect.extras.RESPONSE", rec);
            bundle.putString("jp.co.quarorex.sppm.connect.extras.MESSAGE", errorMessage);
            receiver.send(code, bundle);
        }
    }

    /**
     * The wake lock is tagged with the string form of the trigger type and is released in finally,
     * even if the check throws. The returned value is whatever setResult stored, or null if
     * setResult was not called.
     */
    @Override
    public PostRecInfo loadData() {
        Context context = getContext();
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = null;

        try {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, trigger.getType().toString());
            wakeLock.acquire();

            PolicyConnector connector = selectChecker(context);
            runCheck(context, connector);
        } finally {
            if (wakeLock != null) wakeLock.release();
        }

        return result;
    }

    /**
     * The record's index becomes the result code and its label becomes the message.
     */
    public void setResult(PostRecInfo result) {
        this.result = result;

        if (receiver != null) {
            sendResult(result.getIndex(), this.result.getRec(), this.result.getLabel());
        }
    }

    void setReceiver(ResultReceiver receiver) {
        this.receiver = receiver;
    }
}
