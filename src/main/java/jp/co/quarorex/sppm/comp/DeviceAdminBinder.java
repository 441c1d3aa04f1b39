/*
 * Binds from the device admin to CompWpService in another user through DevicePolicyManager's
 * device-admin binding. On connection it hands that service a CompServiceStub so that the service
 * can call back here. onReady schedules CompBindJob on every call that does not return early.
 */
package jp.co.quarorex.sppm.comp;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.UserHandle;

import java.util.List;

import jp.co.quarorex.sppm.device_control.DeviceReceiver;

@TargetApi(Build.VERSION_CODES.O)
public class DeviceAdminBinder extends CompConnection {
    private Context context;
    private CompWp service;

    public DeviceAdminBinder(Context context) {
        this.context = context;
    }

    @Override
    public void onReady(){
        if (service != null) {
            return;
        }
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName who = new DeviceReceiver().getWho(context);
        // The list of target users can be empty at first, so the loop below polls once a second,
        // up to ten times, blocking the calling thread for about ten seconds at most.
        List<UserHandle> targetUsers = dpm.getBindDeviceAdminTargetUsers(who);

        for (int i = 0; targetUsers.isEmpty() && i < 10; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Re-queried in finally, so an interrupted sleep still counts as an attempt.
                targetUsers = dpm.getBindDeviceAdminTargetUsers(who);
            }
        }

        if (!targetUsers.isEmpty()) {
            // Only the first target user is bound.
            UserHandle uh = targetUsers.get(0);
            dpm.bindDeviceAdminServiceAsUser(who,
                new Intent(context, CompWpService.class),
                this.connection,
                Context.BIND_AUTO_CREATE,
                uh);
        }

        // Scheduled even when no target user was found, so BindCheckTask keeps checking.
        CompBindJob.scheduleJob(context);
    }

    @Override
    void onBound(IBinder iBinder) {
        this.service = CompWpStub.asInterface(iBinder);
        if (this.service == null) {
            return;
        }
        try {
            CompServiceStub compSerivceStub = new CompServiceStub(this.context);
            // Passes the local stub to the remote side; errors are only printed, and service stays
            // set.
            this.service.setWmd(compSerivceStub);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void onUnbound() {
        this.service = null;
    }

    public CompWp getService() {
        return service;
    }
}
