/*
 * Periodic task that UpdateReceiver schedules every five seconds after a kitting update. It waits
 * until the device reports provisioning complete, then opens the SPPM_Setup activity with the
 * extras of the update broadcast and cancels itself.
 */
package jp.co.quarorex.sppm;

import android.content.Context;
import android.content.Intent;

import app.util.Logger;

import java.util.TimerTask;

import jp.co.quarorex.sppm.device_control.afw.AfwProvisioner;
import jp.co.quarorex.sppm_setup.SPPM_Setup;

class SetupLaunchTask extends TimerTask {

    final Context context;
    final Intent intent;

    protected SetupLaunchTask(UpdateReceiver receiver, Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        try {
            AfwProvisioner afwProvisioner = new AfwProvisioner(context);
            boolean deviceProvisioned = afwProvisioner.isDeviceProvisioned();
            if (deviceProvisioned) {
                Intent launchIntent = new Intent(context, SPPM_Setup.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtras(intent);
                context.startActivity(launchIntent);
                // This line is reached only after startActivity returns. If the launch throws, the
                // exception is logged and the task runs again on the next tick.
                cancel();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
        } finally {
            if (context == null)
                cancel();
        }
    }
}
