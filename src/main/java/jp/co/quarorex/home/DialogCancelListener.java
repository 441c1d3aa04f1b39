/*
 * Closes the owning ConfirmDialogHost when its dialog is cancelled, the same call DialogOkListener
 * makes on a click.
 */
package jp.co.quarorex.home;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ConfirmDialogHost owner;

    DialogCancelListener(ConfirmDialogHost host) {
        this.owner = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.close();
    }
}
