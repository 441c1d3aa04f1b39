/*
 * Builds the chain of password checks from the stored PassPolicy and the caller's maintenance and
 * repair flags, and returns its head.
 */
package jp.co.quarorex.sppm.device_control.password.check;

import android.content.Context;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.device_control.PassPolicy;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.password.PasswordResultSource;

public class PasswordCheckFactory {

    public static PasswordResultSource create(Context context, boolean isMaintenance, boolean isRepair) {

        PassPolicy policy = PolicyUtils2.getPassPolicy(context);

        // A single DevicePolicyController is shared by the lock-state, weak and expiry checks.
        DevicePolicyController deviceState = new DevicePolicyController(context, isRepair);

        PolicyRequirement requirement = new PolicyRequirement(policy, isMaintenance, isRepair);

        // The chain is built from the tail up, each new check wrapping the previous one.
        // Evaluation order is therefore RequireCheck, LockStateCheck, PasswordChangingCheck,
        // WeakPasswordCheck, ExpiryCheck, ResetPasswordCheck, and the first check that does not
        // defer decides the result.
        PasswordResultSource passwordResultSource = new ResetPasswordCheck(null, context);
        // isRepair is passed as the lockEnabled argument for both ExpiryCheck and
        // WeakPasswordCheck.
        passwordResultSource = new ExpiryCheck(passwordResultSource, context, deviceState, isRepair);
        passwordResultSource = new WeakPasswordCheck(passwordResultSource, context, deviceState, isRepair);
        passwordResultSource = new PasswordChangingCheck(passwordResultSource, context);
        passwordResultSource = new LockStateCheck(passwordResultSource, deviceState);
        passwordResultSource = new RequireCheck(passwordResultSource, requirement);

        return passwordResultSource;
    }
}
