/*
 * Handles the install prompt buttons for one InstallationInfo. OK runs the install on a worker
 * thread and closes the activity; cancel sends a standby broadcast from a worker thread.
 * installIfAllowed is reached through InstallRunnable and launches the installer only after
 * DeliveryActivity.tryInstall agrees.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.Intent;
import android.view.View;

import java.io.File;

import jp.co.quarorex.sppm_setup.AppLaunchGuard;
import jp.co.quarorex.sppm_setup.R;

class RecipeActionListener implements View.OnClickListener {

    final DeliveryActivity activity;
    final InstallationInfo installInfo;
    final RecipeInfo recipe;

    public RecipeActionListener(DeliveryActivity activity, InstallationInfo installInfo,
            RecipeInfo recipe) {
        this.activity = activity;
        this.installInfo = installInfo;
        this.recipe = recipe;
    }

    /**
     * Does nothing for a null target or when tryInstall returns false. Launch failures are printed
     * rather than rethrown, so the worker thread ends without an error.
     */
    final void installIfAllowed(InstallationInfo target) {
        if (target == null) {
            return;
        }
        if (!activity.tryInstall(target, recipe)) {
            return;
        }
        try {
            final File file = target.getApkFile(activity.activity);
            final Intent intent = InstallHelper.buildInstallIntent(activity.activity, file);
            new AppLaunchGuard(activity.activity).launchIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // The thread holds a reference to this listener, so the install still runs after
            // finish is called.
            case R.id.ok_button:
                Thread t = new Thread(new InstallRunnable(this));
                t.start();
                activity.finish();
                break;
            // Cancel retries later and keeps the activity open.
            case R.id.cancel_button:
                Thread s = new Thread(new ServiceStartRunnable(this));
                s.start();
                break;
        }
    }
}
