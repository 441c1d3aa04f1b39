/*
 * Carries out the option picked in the file options dialog and then dismisses the dialog.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.DialogInterface;

import java.io.File;

class FileActionDialogListener implements DialogInterface.OnClickListener {

    final FileDeliveryListActivity activity;
    final File file;

    FileActionDialogListener(FileDeliveryListActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int action) {
        // The item index picks the action: 0 opens the file and 1 creates a document from it. Any
        // other index only dismisses the dialog.
        switch (action) {
            case 0:
                activity.openFile(file);
                break;
            case 1:
                activity.createDocument(file);
                break;
        }
        dialog.dismiss();
    }
}
