/*
 * Handles a loader result on the device info screen. Unless skipped, it re-enables submit and then
 * shows the result in an error dialog.
 */
package jp.co.quarorex.sppm_setup;

import jp.co.quarorex.sppm.loader.LoaderResult;

class DeviceInfoResultTask implements Runnable {
    final DeviceInfoActivity activity;
    final boolean skip;
    final LoaderResult result;

    DeviceInfoResultTask(DeviceInfoActivity owner, boolean skip, LoaderResult result) {
        activity = owner;
        this.skip = skip;
        this.result = result;
    }

    @Override
    public void run() {
        if (skip)
            return;
        activity.submitButton.setClickable(true);
        // When dismissProgressDialog returns false, the error dialog is skipped, but the button
        // stays clickable.
        if (!activity.dismissProgressDialog())
            return;
        activity.showErrorDialog(activity.getText(R.string.app_name).toString(), this.result.getResult());
    }
}
