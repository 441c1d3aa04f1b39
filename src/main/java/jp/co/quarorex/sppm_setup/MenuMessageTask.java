/*
 * Shows a message dialog on the menu screen, but only while the screen is resumed and not
 * finishing. It picks either a text message built from the activity label or a response summary of
 * the stored result.
 */
package jp.co.quarorex.sppm_setup;

import jp.co.quarorex.sppm.dialog.DialogDispatchFragment;
import jp.co.quarorex.sppm.dialog.DialogType;
import jp.co.quarorex.sppm.dialog.ResponseSummaryDialog;

class MenuMessageTask implements Runnable {
    final MenuActivity activity;
    final PostRecInfo result;

    MenuMessageTask(MenuActivity activity, PostRecInfo result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // Any exception thrown while building or showing the dialog is swallowed, so nothing is
        // shown.
        try {
            if (!this.activity.isFinishing() && MenuActivity.resumed) {
                androidx.fragment.app.DialogFragment dialog;
                // A rec id other than -1 uses the label. If the label names a string resource in
                // this package, that text is shown; otherwise the label itself is shown verbatim.
                // A rec id of -1 gets the summary dialog instead.
                if (result.getRecId() != -1) {
                    int resourceId = this.activity.getResources().getIdentifier(this.activity.label, "string", this.activity.getPackageName());
                    if (resourceId != 0) {
                        String _message = this.activity.getString(resourceId);
                        dialog = DialogDispatchFragment.newInstance(DialogType.MESSAGE, _message);
                    } else {
                        dialog = DialogDispatchFragment.newInstance(DialogType.MESSAGE, this.activity.label);
                    }

                } else {
                    dialog = ResponseSummaryDialog.newInstance(this.result);
                }
                dialog.show(this.activity.getSupportFragmentManager(), "message");
            }
        } catch (Exception e) {
        }
    }
}
