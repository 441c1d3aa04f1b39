package jp.co.quarorex.sppm.dialog;

import android.view.View;

/**
 * Click listener for closing the dialog.
 */
class HockDialogCloseListener implements View.OnClickListener {

    final HockDialog dialog;

    /**
     * Constructor.
     *
     * @param dialog
     *        the owner dialog
     */
    HockDialogCloseListener(HockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Any click on the attached view finishes the owner dialog and does nothing else.
        dialog.finish();
    }
}
