/*
 * Dialog button listener that closes the dialog and then finishes the activity held in
 * connect.self.
 */
package jp.co.quarorex.sppm_setup;

import android.content.DialogInterface;

/**
 * ダイアログを閉じてアクティビティを終了する
 */

class ExitOnDismissListener implements DialogInterface.OnClickListener {

    final sppm_connect connect;

    ExitOnDismissListener(sppm_connect connect) {
        this.connect = connect;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Skips finish when the activity is already finishing, so repeated clicks don't call it
        // twice.
        if (!connect.self.isFinishing()) {
            connect.self.finish();
        }
    }
}
