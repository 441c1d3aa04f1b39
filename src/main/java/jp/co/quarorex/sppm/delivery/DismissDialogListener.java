/*
 * Dialog button handler that only dismisses the dialog, whatever button was pressed.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    DismissDialogListener(FileDeliveryListActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
