/*
 * While the static visible flag of DeviceInfoActivity is set, re-enables the submit button and
 * dismisses the progress dialog; otherwise it does nothing.
 */
package jp.co.quarorex.sppm_setup;

class DeviceInfoEnableTask implements Runnable {
    final DeviceInfoActivity activity;

    DeviceInfoEnableTask(DeviceInfoActivity owner) {
        activity = owner;
    }

    @Override
    public void run() {
        if (DeviceInfoActivity.visible) {
            activity.submitButton.setClickable(true);
            activity.dismissProgressDialog();
        }
    }
}
