package jp.co.quarorex.android.mdm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jp.co.quarorex.android.mdm.application.EliminateAppConditionProvider;
import jp.co.quarorex.android.mdm.application.EliminateAppJobInfo;
import jp.co.quarorex.android.mdm.application.EliminateAppService;
import jp.co.quarorex.android.mdm.application.RestrictAppJobSpec;
import jp.co.quarorex.android.mdm.application.RestrictAppPolicy2;
import jp.co.quarorex.android.mdm.application.RestrictAppService;
import jp.co.quarorex.android.mdm.call.CallRestrictionPolicy;
import jp.co.quarorex.android.mdm.call.RestrictCallService;
import jp.co.quarorex.android.mdm.devicelock.DeviceLockProvider;
import jp.co.quarorex.android.mdm.devicelock.DeviceLockService;
import jp.co.quarorex.android.mdm.jobService.RestartableJobService;

/**
 * Holds the policies of the MDM library and runs the service that enforces each one: the
 * restrict-app monitor, the eliminate-app scan, the call restriction and the device lock. Setting a
 * policy starts its service (a job from Android 8.0 for the app monitors); removing it stops the
 * service, which then does not restart.
 */
public class MdmManager {

    private final Context context;

    private volatile RestrictAppPolicy2 restrictAppPolicy;
    private volatile EliminateAppConditionProvider eliminateAppConditionProvider;
    private volatile CallRestrictionPolicy callRestrictionPolicy;
    private volatile DeviceLockProvider deviceLockProvider;

    public MdmManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public RestrictAppPolicy2 getRestrictAppPolicy() {
        return restrictAppPolicy;
    }

    public EliminateAppConditionProvider getEliminateAppConditionProvider() {
        return eliminateAppConditionProvider;
    }

    public CallRestrictionPolicy getCallRestrictionPolicy() {
        return callRestrictionPolicy;
    }

    /**
     * The lock screen in force, or null when the device is not locked by the library.
     */
    public DeviceLockProvider getDeviceLockProvider() {
        return deviceLockProvider;
    }

    public void applyRestrictAppPolicy(RestrictAppPolicy2 policy) {
        restrictAppPolicy = policy;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RestartableJobService.schedule(context, new RestrictAppJobSpec());
        } else {
            context.startService(new Intent(context, RestrictAppService.class));
        }
    }

    public void removeRestrictAppPolicy() {
        restrictAppPolicy = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RestartableJobService.cancel(context, new RestrictAppJobSpec());
        } else {
            context.stopService(new Intent(context, RestrictAppService.class));
        }
    }

    public void applyEliminateAppCondition(EliminateAppConditionProvider provider) {
        eliminateAppConditionProvider = provider;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RestartableJobService.schedule(context, new EliminateAppJobInfo());
        } else {
            context.startService(new Intent(context, EliminateAppService.class));
        }
    }

    public void removeEliminateAppCondition() {
        eliminateAppConditionProvider = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RestartableJobService.cancel(context, new EliminateAppJobInfo());
        } else {
            context.stopService(new Intent(context, EliminateAppService.class));
        }
    }

    public void setCallRestrictionPolicy(CallRestrictionPolicy policy) {
        callRestrictionPolicy = policy;
        context.startService(new Intent(context, RestrictCallService.class));
    }

    public void removeCallRestrictionPolicy() {
        callRestrictionPolicy = null;
        context.stopService(new Intent(context, RestrictCallService.class));
    }

    /**
     * Locks the device with the given lock screen.
     *
     * @return true when the lock service was started
     */
    public boolean lock(DeviceLockProvider provider) {
        if (provider == null) return false;
        deviceLockProvider = provider;
        return context.startService(new Intent(context, DeviceLockService.class)) != null;
    }

    /**
     * Releases the lock made by lock().
     *
     * @return false when the device was not locked
     */
    public boolean unlock() {
        if (deviceLockProvider == null) return false;
        deviceLockProvider = null;
        Intent intent = new Intent(context, DeviceLockService.class);
        intent.setAction("jp.co.quarorex.android.mdm.devicelock.action.UNLOCK");
        context.startService(intent);
        return true;
    }
}
