/*
 * Runs on the activity's handler after a policy check result arrives. It closes the progress
 * dialog, then shows a dialog tagged "message" for the PostRecInfo.
 */
package jp.co.quarorex.sppm.quick_settings;

import androidx.fragment.app.DialogFragment;

import jp.co.quarorex.sppm.dialog.DialogDispatchFragment;
import jp.co.quarorex.sppm.dialog.DialogType;
import jp.co.quarorex.sppm.dialog.ResponseSummaryDialog;
import jp.co.quarorex.sppm_setup.PostRecInfo;

class ShowMessageRunnable implements Runnable {
    final QuickSettingsActivity activity;
    final PostRecInfo result;
    final String message;

    ShowMessageRunnable(QuickSettingsActivity activity, final PostRecInfo result, final String message) {
        this.activity = activity;
        this.result = result;
        this.message = message;
    }

    @Override
    public void run() {
        activity.dismissProgress();
        DialogFragment dialogFragment;
        // A record id other than -1 shows a plain message. The label is looked up as a string
        // resource name and shown as it is when no resource matches (id 0). An id of -1 shows the
        // full response summary instead.
        if (result.getRecId() != -1) {
            int resId = activity.getResources().getIdentifier(message, "string", activity.getPackageName());
            String messageStr = resId != 0 ? activity.getString(resId) : message;
            dialogFragment = DialogDispatchFragment.newInstance(DialogType.MESSAGE, messageStr);
        } else {
            dialogFragment = ResponseSummaryDialog.newInstance(result);
        }

        dialogFragment.show(activity.getSupportFragmentManager(), "message");

    }
}
