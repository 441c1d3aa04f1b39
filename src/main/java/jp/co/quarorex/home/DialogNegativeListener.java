/*
 * Calls decline on the owning ConfirmDialogHost for any click it receives, whatever button index
 * arrives.
 */
package jp.co.quarorex.home;

import android.content.DialogInterface;

class DialogNegativeListener implements DialogInterface.OnClickListener {
    DialogNegativeListener(ConfirmDialogHost host) {
        this.owner = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        this.owner.decline();
    }

    final ConfirmDialogHost owner;
}
