/*
 * Background service that keeps a map of named PolicyRules and re-checks them every 10 seconds.
 * startPolicy and stopPolicy send "start" and "stop" intents; onStartCommand registers or
 * unregisters the named rule, then makes sure one Timer runs PolicyCheckTask, which applies every
 * rule and publishes the map as the static activePolicies read by isPolicyActive. Changes to the
 * maps are made in synchronized blocks on the literal "LOCK", an interned string and so the same
 * monitor as in PolicyCheckTask.
 */
package jp.co.quarorex.sppm.policy_control;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.util.PolicyUtils2;

import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class PolicyOperationCheckService extends Service {

    /**
     * Static so isPolicyActive can answer without a service instance; set by the check task and
     * cleared when the last policy stops.
     */
    static HashMap   activePolicies = null;
    HashMap policies = null;
    Timer         timer     = null;        // ポリシー確認間隔のタイマ

    private void registerPolicy(Intent intent) {
        String policyName = intent.getStringExtra("policyName");
        // A missing code extra defaults to 0; when fromCode returns null, nothing is registered.
        PolicyOperation operation = PolicyOperation.fromCode(intent.getIntExtra("policyOperationCode", 0));

        if(operation == null)
            return;

        synchronized ("LOCK") {
            if(policies == null)
                policies = new HashMap();

            if(policies.containsKey(policyName))
                policies.remove(policyName);
            // Registering an existing name replaces its rule with a newly created one.
            policies.put(policyName, operation.createRule(this));
        }
    }

    public static boolean isPolicyActive(String policyName) {
        synchronized ("LOCK") {
            if(activePolicies != null && activePolicies.containsKey(policyName)) {
                PolicyRule rule = (PolicyRule) activePolicies.get(policyName);
                // Answers from the map the check task last published, so a rule registered after
                // the latest run reads false until the next run.
                return rule.isConditionMet();
            }
            return false;
        }
    }

    private void unregisterPolicy(Intent intent) {
        String policyName = intent.getStringExtra("policyName");

        synchronized ("LOCK") {
            if(this.policies != null && this.policies.containsKey(policyName)) {
                PolicyRule rule = (PolicyRule) this.policies.get(policyName);
                // The action is suspended before removal, so a stopped policy is left in the
                // suspended state.
                rule.suspend(this);
                this.policies.remove(policyName);
            }
        }
    }

    public static void startPolicy(Context context, PolicyOperation operation) {
        Intent intent = new Intent(context, PolicyOperationCheckService.class);
        intent.setAction("start");
        intent.putExtra("policyName", operation.getName());
        intent.putExtra("policyOperationCode", operation.getCode());

        // The foreground service is started first when it is not running (API 26+).
        if(!PolicyUtils2.shouldRestartForeground(context))
            PolicyUtils2.startForegroundByMode(context);

        context.startService(intent);
    }

    public static void stopPolicy(Context context, PolicyOperation operation) {
        Intent intent = new Intent(context, PolicyOperationCheckService.class);
        intent.setAction("stop");
        intent.putExtra("policyName", operation.getName());

        if(!PolicyUtils2.shouldRestartForeground(context))
            PolicyUtils2.startForegroundByMode(context);

        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system passes when restarting a sticky service after its
        // process was killed, just stops the service.
        if (intent == null) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        switch (intent.getAction()) {
            case "start":
                registerPolicy(intent);
                break;
            case "stop":
                unregisterPolicy(intent);
                // Removing the last policy tears everything down: maps cleared under the lock,
                // timer cancelled and dropped, service stopped.
                if(this.policies == null || this.policies.isEmpty()) {
                    synchronized ("LOCK") {
                        this.policies = null;
                        this.activePolicies = null;
                    }
                    if(this.timer != null) this.timer.cancel();
                    this.timer = null;

                    stopSelf();
                    return Service.START_NOT_STICKY;
                }
        }


        // One timer per service; later commands reuse the running one.
        if(this.timer != null)
            return Service.START_STICKY;

        final PolicyCheckTask task = new PolicyCheckTask(this);

        this.timer = new Timer();
        // First check runs immediately, then every 10,000 ms.
        this.timer.schedule(task, 0, TimeUnit.SECONDS.toMillis(10));

        return Service.START_STICKY;

    }
}
