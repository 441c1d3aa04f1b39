/*
 * IntentService that starts encryption of external storage on a worker thread, taking one of two
 * paths. When SppmApplication reports the SDK below its threshold and the app is enterprise admin,
 * it queues a StartStorageEncryption job on EsdkManager and starts it. Otherwise, when MdmPolicies
 * is supported and both the policy and the SD card status allow it, it turns on SD card encryption
 * for the DeviceReceiver component. In any other case the intent is ignored.
 */
package jp.co.quarorex.sppm.device_control.encrypt;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.galaxy.EsdkManager;
import jp.co.quarorex.android.sppm.mod.galaxy.enforcement.StartStorageEncryption;
import jp.co.quarorex.android.sppm.mod.xperia.MdmPolicies;
import jp.co.quarorex.android.sppm.mod.xperia.SecureStorageController;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm_setup.BaseIntentService;
import jp.co.quarorex.sppm_setup.SppmApplication;

public class ExternalStorageEncryptor extends BaseIntentService {
    public ExternalStorageEncryptor() {
        super(ExternalStorageEncryptor.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SppmApplication app = (SppmApplication)getApplicationContext();

        // This branch takes priority; the MdmPolicies path is tried only when this one does not
        // apply.
        if (SppmApplication.isEsdkBelowThreshold() &&
                app.isEnterpriseAdmin()) {
            EsdkManager.enqueue(new StartStorageEncryption(getApplicationContext()));
            EsdkManager.start(this);
        } else if (MdmPolicies.isSupported()) {
            SecureStorageController secureStorageController = new SecureStorageController(this);
            DeviceReceiver deviceReceiver = new DeviceReceiver();
            ComponentName component = deviceReceiver.getWho(this);

            DevicePolicyController policyController = new DevicePolicyController(this);
            // Status value 1 is the only one that leads to enabling; any other status leaves SD
            // card encryption unchanged.
            if (MdmPolicies.canUseEncryptedSdcard(policyController) &&
                    secureStorageController.getSdcardEncryptionStatus() == 1) {
                secureStorageController.setSdcardEncryption(component, true);

                // Only model 401SO also opens the platform START_ENCRYPTION screen, after starting
                // the foreground service when it is not running.
                if (Build.MODEL.equals("401SO")) {
                    if (!PolicyUtils2.shouldRestartForeground(ExternalStorageEncryptor.this)) {
                        PolicyUtils2.startForegroundByMode(ExternalStorageEncryptor.this);
                    }

                    Intent ismIntent = new Intent("android.app.action.START_ENCRYPTION");
                    // Required to start an activity from a service context.
                    ismIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(ismIntent);
                }
            }
        }
    }
}
