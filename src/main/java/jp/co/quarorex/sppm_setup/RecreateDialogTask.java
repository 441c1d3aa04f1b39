/*
 * Shows a response summary dialog on the work profile recreate screen. It attaches a dismiss
 * listener that finishes the screen when no work is in progress.
 */
package jp.co.quarorex.sppm_setup;

import android.app.Dialog;

import jp.co.quarorex.sppm.dialog.ResponseSummaryDialog;

class RecreateDialogTask implements Runnable {
    final RecreateWorkProfileActivity activity;
    final PostRecInfo message;

    RecreateDialogTask(RecreateWorkProfileActivity owner, PostRecInfo message) {
        activity = owner;
        this.message = message;
    }

    @Override
    public void run() {
        androidx.fragment.app.DialogFragment dialog = ResponseSummaryDialog.newInstance(this.message);
        dialog.show(activity.getSupportFragmentManager(), "message");
        // Executing pending transactions makes the fragment create its dialog now, so getDialog
        // below can return it.
        activity.self.getSupportFragmentManager().executePendingTransactions();
        Dialog dialogInst = dialog.getDialog();
        if (dialogInst != null) {
            dialogInst.setOnDismissListener(new RecreateDismissListener(this));
        }
    }
}
