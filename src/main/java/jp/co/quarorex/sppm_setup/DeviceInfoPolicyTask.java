/*
 * Shows the policy-fetch progress dialog on the device info screen when the loader action is
 * GET_POLICIES. A set skip flag does nothing.
 */
package jp.co.quarorex.sppm_setup;

import jp.co.quarorex.sppm.loader.LoaderAction;

class DeviceInfoPolicyTask implements Runnable {
    final DeviceInfoActivity activity;
    final boolean skip;
    final LoaderAction loaderType;

    DeviceInfoPolicyTask(DeviceInfoActivity owner, boolean skip, LoaderAction loaderType) {
        activity = owner;
        this.skip = skip;
        this.loaderType = loaderType;
    }

    @Override
    public void run() {
        if (skip)
            return;
        // Every action other than GET_POLICIES falls to the empty default and shows nothing.
        switch (loaderType) {
            case GET_POLICIES: {
                this.activity.showProgressDialog(this.activity.getString(R.string.str_remsdkms_start));
                break;
            }
            default: {
            }
        }
    }
}
