/*
 * Dialog button handler that passes its file to FileDeliveryListActivity.createDocument and then
 * dismisses the dialog.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.DialogInterface;

import java.io.File;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final FileDeliveryListActivity activity;
    final File file;

    ConfirmDialogListener(FileDeliveryListActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.createDocument(file);
        dialog.dismiss();
    }
}
