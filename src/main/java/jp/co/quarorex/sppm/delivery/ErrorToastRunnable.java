/*
 * Shows a long toast with the message resource of the installation's current state.
 */
package jp.co.quarorex.sppm.delivery;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {

    final DeliveryActivity activity;
    final InstallationInfo info;

    ErrorToastRunnable(DeliveryActivity activity, InstallationInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        // A value of -1 means the state has no message, so no toast is shown.
        int resId = info.state.getMessageResId();
        if (resId != -1) {
            Toast.makeText(activity.activity, resId, Toast.LENGTH_LONG).show();
        }
    }

}
