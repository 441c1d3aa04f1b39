/*
 * Handles the server's reply to a policy check in original policy mode. execute branches on the
 * reply's result code, and only on success does applyPolicy parse the multipart body. applyPolicy
 * feeds the policy data to the device, system, password and emergency policy objects and stores
 * their settings in the preference stores. It then acts on the stored state: locking or unlocking,
 * wiping, uploading pending logs, rescheduling polling, and finally applying all policies.
 * Preferences are committed in stages, each before the next group of actions runs.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;

import java.util.HashMap;

import app.util.PolicyUtils;
import app.util.PolicyUtils2;
import app.util.PrivacyCleaner;
import jp.co.quarorex.sppm.device_control.DevPolicy;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.EmergencyPolicy;
import jp.co.quarorex.sppm.device_control.PassPolicy;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.device_control.password.PasswordPolicyUtils;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.lock.LockAction;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.preferences.ConnectPreferences;
import jp.co.quarorex.sppm.preferences.EmergencyCommandInfo;
import jp.co.quarorex.sppm.preferences.PasswordInfo;
import jp.co.quarorex.sppm.preferences.LinkagePreferences;
import jp.co.quarorex.sppm.preferences.LockPreferences;

public class PolicyApplyRequest extends PolicyConnector2 {
    public PolicyApplyRequest(Context context, PolicyCheckJob loader, PolicyCheckTrigger trigger, PostRec request) {
        super(context, loader, trigger, request);
    }

    /**
     * Returns early when the body cannot be parsed as Shift_JIS multipart data. Each setPolicy
     * call that returns true writes its own log code.
     */
    private void applyPolicy(Context context, ConnectionType type, final PostRec request) {
        HashMap<String, String> fields = MultipartFormData.parseWithCharset(request.getPostUrl(), "Shift_JIS");

        if (fields == null) return;

        OriginalPolicy root = new OriginalPolicy(fields.get("policy"));

        DevPolicy devPolicy = new DevPolicy();
        if (devPolicy.setPolicy(root.data)) {
            PolicyUtils2.writeLog(context, "2103", "");
        }

        SystemPolicy systemPolicy = new SystemPolicy();
        if (systemPolicy.setPolicy(root.data)) {
            PolicyUtils2.writeLog(context, "2105", "");
        }

        PassPolicy passPolicy = new PassPolicy();
        if (passPolicy.setPolicy(context, root.data)) {
            PolicyUtils2.writeLog(context, "2104", "");
        }

        EmergencyPolicy emergencyPolicy = new EmergencyPolicy();
        if (emergencyPolicy.setPolicy(root.data)) {
            PolicyUtils2.writeLog(context, "2106", "");
        }

        // The reset password from the password policy is committed before enforcePasswordReset
        // runs.
        PasswordInfo passwordInfo = new PasswordInfo(context);
        passwordInfo.setResetPassword(passPolicy.getPasswordForReset());

        passwordInfo.commit2();
        PasswordPolicyUtils.enforcePasswordReset(context);

        LockAction lockCommand = emergencyPolicy.guessLockCommand(root);
        LockPreferences lockPreferences = new LockPreferences(context);

        // Only LOCK and UNLOCK reach the inner switch. UNLOCK zeroes the failed password attempts,
        // commits, then falls through to store the command; LOCK just stores it. Any other action
        // leaves the stored lock command unchanged.
        switch (lockCommand) {
            case LOCK:
                // nobreak
            case UNLOCK:
                switch (lockCommand) {
                    case UNLOCK:
                        passwordInfo.setFailedPasswordAttempts(0);
                        passwordInfo.commit2();
                    case LOCK:
                        lockPreferences.setLockCommand(lockCommand);
                        break;
                }
                break;
        }

        lockPreferences.setLockTel(emergencyPolicy.getLockTel());
        lockPreferences.setLockMsg(emergencyPolicy.getLockMsg());
        lockPreferences.setLockPassword(emergencyPolicy.getLockPass());
        lockPreferences.setUnlockPassword(emergencyPolicy.getUnlockPass());

        DevicePolicyController controller = new DevicePolicyController(this.context);

        // The private-profile lock command is stored only on organization-owned devices with a
        // managed profile.
        if (controller.isOrganizationOwnedWithManagedProfile()) {
            lockPreferences.setPrivateLockCommand(emergencyPolicy.guessPrivateLockCommand(root));
        }

        lockPreferences.commit2();

        // A server lock comes first: if a lock is requested and the SERVER trigger may lock, the
        // connection type's clear value is set and the device is locked. Otherwise an unlock is
        // acted on only while the device is locked, and only when the SERVER trigger would move it
        // to a different state.
        LockStateManager lockStateManager = new LockStateManager(context);
        if (lockStateManager.isLockRequested() && lockStateManager.isTriggerAllowed(LockTrigger.SERVER)) {
            type.setClearValue(context, trigger.getTag());
            lockStateManager.lockWith(LockTrigger.SERVER);
        } else if (lockStateManager.isUnlockRequested() && lockStateManager.isLockedState()
                && !lockStateManager.getState().equals(lockStateManager.transitionOnTrigger(LockTrigger.SERVER))) {
            type.setUpdateValue(context, trigger.getTag());

            // On a device owner, the password info is reloaded and its no-password timeouts are
            // cleared. This new instance is the one that later receives the miss limits.
            if (controller.isDeviceOwner()) {
                passwordInfo = new PasswordInfo(context);

                if (passwordInfo.hasNoPasswordEnabled()) {
                    passwordInfo.clearNoPasswordTimeouts();
                    passwordInfo.commit2();
                }
            }
        }

        EmergencyCommandInfo commandInfo = new EmergencyCommandInfo(context);

        // NORMAL and FORCE each notify with the trigger's retry count and tag before setting their
        // own wipe flag; other options set neither flag.
        if (emergencyPolicy.guessWipeCommand(root) == EmergencyPolicy.WIPE_OPTION.NORMAL) {
            notifyResultCodeAlt(context, trigger.getRetryCount(), trigger.getTag());
            commandInfo.setWipeCommand(true);
        } else if (emergencyPolicy.guessWipeCommand(root) == EmergencyPolicy.WIPE_OPTION.FORCE) {
            notifyResultCodeAlt(context, trigger.getRetryCount(), trigger.getTag());
            commandInfo.setForceWipeCommand(true);
        }

        commandInfo.setAllowFactoryReset(devPolicy.isAllowFactoryResetBySystem());

        commandInfo.setExternalMountPath(systemPolicy.getExternalMountPath());
        commandInfo.setInternalMountPath(systemPolicy.getInternalMountPath());
        commandInfo.setUnmountPath(systemPolicy.getUnmountPath());

        commandInfo.commit2();

        // Pending logs are uploaded before any wipe. A -1 result cancels the connection type's
        // state and posts code 5 with an error message; any other result resets the state as a
        // success.
        PostRec logRec = LogUploadConnector.postPendingLogs(context);
        if (logRec.getResultCode() == -1) {
            type.resetCancel(context);
            postResult(5, logRec, PolicyUtils.buildErrorMessage(context, logRec.getPostUrl()));
        } else {
            type.resetSuccess(context);
        }

        // After the wipe, both flags are cleared and committed so the stored command is not left
        // pending.
        if (commandInfo.hasAnyWipeCommand()) {
            PrivacyCleaner.wipeDevice(context);
            commandInfo.setWipeCommand(false);
            commandInfo.setForceWipeCommand(false);

            commandInfo.commit2();
        }

        passwordInfo.setLockMissLimit(passPolicy.getLockMissLimit());
        passwordInfo.setWipeMissLimit(passPolicy.getWipeMissLimit());
        passwordInfo.setDelMissLimit(passPolicy.getDelMissLimit());

        passwordInfo.commit2();

        // A fresh EmergencyCommandInfo holds the trigger numbers, created after the earlier
        // instance has been committed.
        commandInfo = new EmergencyCommandInfo(context);
        commandInfo.setLockTriggerNumbers(systemPolicy.getLockTriggerNumbers());
        commandInfo.setUnlockTriggerNumbers(systemPolicy.getUnlockTriggerNumbers());
        commandInfo.setWipeTriggerNumbers(systemPolicy.getWipeTriggerNumbers());

        commandInfo.commit2();

        ConnectPreferences connectPrefs = new ConnectPreferences(context);
        // When the policy reports a reset against the stored interval and count, the current time
        // and the new interval and count are saved, and then PollingService is rescheduled.
        if (systemPolicy.isResetPollingInterval(connectPrefs.getPollingInterval(), connectPrefs.getPollingTimes())) {
            connectPrefs.setLastPollingTs(System.currentTimeMillis());
            connectPrefs.setPollingInterval(systemPolicy.getPollingInterval());
            connectPrefs.setPollingTimes(systemPolicy.getConnectTimes());
            connectPrefs.commit2();

            PollingService.reschedule(context);
        }

        LinkagePreferences linkagePreferences = new LinkagePreferences(context);
        linkagePreferences.setAllowedCallPickup(systemPolicy.isLinkageCallPickup());

        linkagePreferences.commit2();

        // applyPolicies runs last, after every preference above has been committed.
        PolicyUtils2.applyPolicies(context);
    }

    /**
     * Result code 0 posts -1, applies the policy and returns true. Result code -1 posts 1 and
     * returns false. Any other code uploads pending logs, posting 5 with an error if that upload
     * returns -1 or posting -1 otherwise, and returns true without applying the policy.
     */
    @Override
    public boolean execute() {
        ConnectionType type = this.trigger.getType();
        String result = handleResultCode(type, this.request, this.context);
        PostRec postRec;
        boolean success = false;

        if (this.request.getResultCode() == 0) {
            postResult(-1, this.request, result);
            applyPolicy(context, type, this.request);
            success = true;
        } else if (this.request.getResultCode() == -1) {
            postResult(1, this.request, result);
        } else {
            postRec = LogUploadConnector.postPendingLogs(context);
            if (postRec.getResultCode() == -1) {
                type.resetCancel(context);
                postResult(5, postRec, PolicyUtils.buildErrorMessage(context, postRec.getPostUrl()));
            } else {
                type.resetSuccess(context);
                postResult(-1, this.request, result);
            }

            success = true;
        }

        return success;
    }
}
