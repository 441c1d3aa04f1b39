/*
 * Runnable that, unless DeviceEntryActivity is paused, makes the entry button clickable again and
 * closes its progress display.
 */
package jp.co.quarorex.sppm_setup;

/**
 * 登録ボタンを押せるようにしてプログレスを閉じる
 */

class DeviceEnableTask implements Runnable {
    final DeviceEntryActivity activity;

    DeviceEnableTask(DeviceEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips all UI work while the activity is paused.
        if (activity.paused) {
            return;
        }

        activity.entryButton.setClickable(true);
        activity.dismissProgress();
    }
}
