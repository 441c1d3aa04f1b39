/*
 * Timer task that EncryptService runs every minute. When the DeviceReceiver admin component is
 * active, it reloads the license state, refreshes the encryption notification, stores the
 * encrypted state in EncryptInfo and stops EncryptService, whose onDestroy cancels the timer.
 * Otherwise it does nothing and waits for the next run.
 */
package jp.co.quarorex.sppm.device_control.encrypt;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.preferences.EncryptInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;

class EncryptionCheckTask extends TimerTask {
    final EncryptService service;
    private final Context appContext;

    @Override
    public void run() {
        try {
            Context context = service;
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName compName = new ComponentName(service.self, DeviceReceiver.class);
            if (devicePolicyManager.isAdminActive(compName)) {
                SppmApplication app = (SppmApplication) service.self.getApplicationContext();
                app.loadLicenseState();

                EncryptionNotifier.updateEncryptionNotification(service.self);
                EncryptInfo encryptInfo = new EncryptInfo(appContext);
                encryptInfo.setEncryptState(true);
                encryptInfo.commit2();

                Intent intent = new Intent(appContext, EncryptService.class);
                appContext.stopService(intent);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    EncryptionCheckTask(EncryptService service, Context baseContext) {
        super();
        this.service = service;
        this.appContext = baseContext.getApplicationContext();
    }
}
