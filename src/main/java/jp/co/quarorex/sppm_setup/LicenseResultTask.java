/*
 * Posted handler for a license loader result. Unless the activity is paused, it re-enables submit,
 * dismisses progress and shows the result in an error dialog titled with the app name.
 */
package jp.co.quarorex.sppm_setup;

import jp.co.quarorex.sppm.loader.LoaderResult;

class LicenseResultTask implements Runnable {
    final LicenseInputActivity activity;
    final LoaderResult result;

    LicenseResultTask(LicenseInputActivity owner, LoaderResult result) {
        this.activity = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (activity.paused)
            return;
        this.activity.submitButton.setClickable(true);
        this.activity.dismissProgressDialog();
        this.activity.showErrorDialog(activity.getText(R.string.app_name).toString(), result.getResult());
    }
}
