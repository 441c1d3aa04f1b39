package app.util;

import android.content.DialogInterface;

/**
 * ダイアログの OK でダイアログを閉じる。
 */
class DismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
