/*
 * Runs on a timer to make sure an installation's APK exists at its download location, then asks
 * DeliveryActivity, through AppLaunchGuard, to show that file path. A missing file is first copied
 * from the installation's input stream. A failed copy deletes the partial file. I/O errors are
 * only printed, so a failing run still returns normally to the timer that scheduled it.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.Intent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimerTask;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;

class ApkExtractTask extends TimerTask {
    /**
     * Owning install task. It supplies the service, context and recipe used for the copy and for
     * the intent extras.
     */
    final InstallTask task;
    private InstallationInfo installation;

    public ApkExtractTask(InstallTask installTask, InstallationInfo installationInfo) {
        this.task = installTask;
        this.installation = installationInfo;
    }

    @Override
    public void run() {
        try {
            File downloadFile = this.installation.getDownloadFile();
            if (!downloadFile.exists()) {
                try {
                    // The copy runs only when the file is absent, so an already extracted APK is
                    // reused on every later run.
                    PolicyUtils2.copyChannel(this.installation.openInput(this.task.deliveryService.service, false), new FileOutputStream(downloadFile));
                } catch (IOException e) {
                    // Without this delete, the exists() check above would skip the copy next time
                    // and hand over a truncated APK.
                    downloadFile.delete();
                    throw e;
                }
            }
            Intent intent = new Intent(this.task.context, DeliveryActivity.class);
            intent.setAction("ACTION_SHOW_PATH");
            intent.putExtra("jp.co.quarorex.sppm.delivery.extra.INSTALLATION_INFO", this.installation);
            intent.putExtra("jp.co.quarorex.sppm.delivery.extra.RECIPE_INFO", this.task.recipe);
            intent.putExtra("jp.co.quarorex.sppm.delivery.extra.APK_PATH", downloadFile.getPath());
            // The task runs outside any activity, so the launch needs a new task; AppLaunchGuard
            // decides whether it actually starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            new AppLaunchGuard(this.task.context.getApplicationContext()).handleIntentIfAllowed(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
