/*
 * Runnable that, unless LicenseInputActivity is paused, makes the submit button clickable and
 * dismisses the progress dialog.
 */
package jp.co.quarorex.sppm_setup;

/**
 * 入力ボタンを押せるようにして状態を更新する
 */

class LicenseEnableTask implements Runnable {

    final LicenseInputActivity activity;

    LicenseEnableTask(LicenseInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // No UI change while the activity is paused.
        if (activity.paused) {
            return;
        }

        activity.submitButton.setClickable(true);

        activity.dismissProgressDialog();
    }
}
