/*
 * Runnable that, unless LicenseInputActivity is paused, shows its progress display with the
 * invalid-response message.
 */
package jp.co.quarorex.sppm_setup;

/**
 * ライセンス情報取得エラータスク
 */

class LicenseErrorTask implements Runnable {
    final LicenseInputActivity activity;

    LicenseErrorTask(LicenseInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing is shown while the activity is paused.
        if (activity.paused) {
            return;
        }

        activity.showProgress(activity.getString(R.string.info_if001_license_web_response_invalid));
    }
}
