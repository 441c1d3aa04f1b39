/*
 * Closes the owning ConfirmDialogHost on a click, ignoring which button was pressed.
 */
package jp.co.quarorex.home;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
    final ConfirmDialogHost owner;

    DialogOkListener(ConfirmDialogHost host) {
        this.owner = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        this.owner.close();
    }
}
