/*
 * Posted task that, unless the entry activity is paused, re-enables the entry button, dismisses
 * progress and shows an error dialog built from the stored entry.
 */
package jp.co.quarorex.sppm_setup;

import android.widget.Button;

class DeviceEntryEnableTask implements Runnable {
    final DeviceEntryActivity activity;
    final PostRecInfo entry;

    DeviceEntryEnableTask(DeviceEntryActivity owner, PostRecInfo e) {
        activity = owner;
        entry = e;
    }

    @Override
    public void run() {
        if (activity.paused)
            return;
        // The button field is looked up by id here if it was never set.
        if (this.activity.entryButton == null) {
            this.activity.entryButton = (Button) this.activity.findViewById(R.id.btn_entry);
        }
        this.activity.entryButton.setClickable(true);
        this.activity.dismissProgress();
        this.activity.showErrorDialog(activity.getText(R.string.app_name).toString(), this.entry);
    }
}
