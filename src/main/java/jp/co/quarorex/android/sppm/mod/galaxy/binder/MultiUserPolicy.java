/*
 * Exposes three Knox multi-user calls through a MultiUserManager obtained once from
 * EnterpriseDeviceManager in the constructor, each wrapped in a BooleanResult. On any exception
 * the stack trace is logged without a tag and false is returned with the exception, so false alone
 * does not tell a refusal from a failure.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.multiuser.MultiUserManager;

import app.util.Logger;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;

public class MultiUserPolicy extends MultiUserManagerStub {

    private final MultiUserManager multiUserManager;
    private final EnterpriseDeviceManager enterpriseDeviceManager;

    public MultiUserPolicy(Context context) {
        enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        multiUserManager = enterpriseDeviceManager.getMultiUserManager();
    }


    @Override
    public BooleanResult isMultiUserEnabled() {
        try {
            // Reads whether multiple users are currently allowed.
            return new BooleanResult(multiUserManager.multipleUsersAllowed());
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            return new BooleanResult(false, e);
        }
    }


    @Override
    public BooleanResult setMultiUserEnabled(boolean enabled) {
        try {
            // Allows or disallows multiple users. The policy's boolean outcome becomes the result.
            return new BooleanResult(multiUserManager.allowMultipleUsers(enabled));
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult getMultiUserStatus() {
        try {
            // Reports whether the device supports multiple users, which is separate from whether
            // they are allowed.
            return new BooleanResult(multiUserManager.multipleUsersSupported());
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            return new BooleanResult(false, e);
        }
    }
}
