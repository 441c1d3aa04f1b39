/*
 * Implements the SecurityBinderStub calls on top of the Knox DeviceSecurityPolicy, which it gets
 * once from EnterpriseDeviceManager in the constructor. Each override makes exactly one policy
 * call, and its method name does not show which call that is, so check the body. Setters return
 * null on success and an ExceptionResult on failure. Getters wrap the policy's boolean, or false
 * together with the exception. In both cases the error is logged and returned rather than thrown.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.ComponentName;
import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.devicesecurity.DeviceSecurityPolicy;

import app.util.Logger;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;

@SuppressWarnings({"unused", "WeakerAccess"})
public class SecurityPolicyImpl extends SecurityBinderStub {
    private final EnterpriseDeviceManager enterpriseDeviceManager;
    private final DeviceSecurityPolicy deviceSecurityPolicy;

    public SecurityPolicyImpl(Context context) {
        this.enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        // Both fields are fixed at construction, and every method below uses only
        // deviceSecurityPolicy.
        this.deviceSecurityPolicy = enterpriseDeviceManager.getDeviceSecurityPolicy();
    }

    @Override
    public ExceptionResult setComponentEnabled(ComponentName admin, boolean policy) {
        try {
            deviceSecurityPolicy.setRequireStorageCardEncryption(admin, policy);
            return null;
        } catch (Exception e) {
            Logger.warnWithError("setRequireStorageCardEncryption", e);
            return new ExceptionResult(e);
        }
    }

    @Override
    public BooleanResult isAdminActive(ComponentName admin) {
        BooleanResult result = null;
        try {
            result = new BooleanResult(deviceSecurityPolicy.getRequireStorageCardEncryption(admin));
        } catch (Exception e) {
            Logger.warnWithError("getRequireStorageCardEncryption", e);
            // On failure the result holds false and the exception, so callers must check the
            // exception to tell an error from a real false.
            result = new BooleanResult(false, e);
        }
        return result;
    }

    @Override
    public BooleanResult checkPermission(int flag) {
        BooleanResult result = null;
        try {
            result = new BooleanResult(deviceSecurityPolicy.wipeDevice(flag));
        } catch (Exception e) {
            Logger.warnWithError("wipeDevice", e);
            result = new BooleanResult(false, e);
        }
        return result;
    }

    @Override
    public ExceptionResult setAdminEnabled(ComponentName admin, boolean policy) {
        try {
            deviceSecurityPolicy.setRequireDeviceEncryption(admin, policy);
            return null;
        } catch (Exception e) {
            Logger.warnWithError("setRequireDeviceEncryption", e);
            return new ExceptionResult(e);
        }
    }

    @Override
    public ExceptionResult setAdminRemovable(boolean policy) {
        try {
            deviceSecurityPolicy.setInternalStorageEncryption(policy);
            return null;
        } catch (Exception e) {
            Logger.warnWithError("setInternalStorageEncryption", e);
            return new ExceptionResult(e);
        }
    }

    @Override
    public BooleanResult isAdminRemovable() {
        BooleanResult result = null;
        try {
            result = new BooleanResult(deviceSecurityPolicy.isInternalStorageEncrypted());
        } catch (Exception e) {
            Logger.warnWithError("isInternalStorageEncrypted", e);
            result = new BooleanResult(false, e);
        }
        return result;
    }

    @Override
    public ExceptionResult setDeviceOwnerMode(boolean policy) {
        try {
            deviceSecurityPolicy.setExternalStorageEncryption(policy);
            return null;
        } catch (Exception e) {
            Logger.warnWithError("setExternalStorageEncryption", e);
            return new ExceptionResult(e);
        }
    }

    @Override
    public BooleanResult isDeviceOwner() {
        BooleanResult result = null;
        try {
            result = new BooleanResult(deviceSecurityPolicy.isExternalStorageEncrypted());
        } catch (Exception e) {
            Logger.warnWithError("isExternalStorageEncrypted", e);
            result = new BooleanResult(false, e);
        }
        return result;
    }

    @Override
    public BooleanResult deactivateAdmin(ComponentName admin) {
        BooleanResult result = null;
        try {
            result = new BooleanResult(deviceSecurityPolicy.getRequireDeviceEncryption(admin));
        } catch (Exception e) {
            Logger.warnWithError("getRequireDeviceEncryption", e);
            result = new BooleanResult(false, e);
        }
        return result;
    }
}
