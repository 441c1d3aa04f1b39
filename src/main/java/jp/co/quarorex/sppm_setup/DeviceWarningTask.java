/*
 * Runnable that, unless DeviceEntryActivity is paused, shows its progress display with the reading
 * message.
 */
package jp.co.quarorex.sppm_setup;

/**
 * 端末情報の読みこみ中タスク
 */

class DeviceWarningTask implements Runnable {
    final DeviceEntryActivity activity;

    DeviceWarningTask(DeviceEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing is shown while the activity is paused.
        if (activity.paused) {
            return;
        }

        activity.showProgress(activity.getString(R.string.info_if001_license_web_to_reading));
    }
}
