/*
 * On dismiss, finishes the recreate activity unless its workInProgress flag is set, in which case
 * the screen stays open.
 */
package jp.co.quarorex.sppm_setup;

import android.content.DialogInterface;

class RecreateDismissListener implements DialogInterface.OnDismissListener {
    final RecreateDialogTask controller;

    RecreateDismissListener(RecreateDialogTask ctl) {
        controller = ctl;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!controller.activity.workInProgress)
            controller.activity.self.finish();
    }
}
