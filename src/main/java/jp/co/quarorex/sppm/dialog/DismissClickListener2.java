package jp.co.quarorex.sppm.dialog;

import android.view.View;

/**
 * Click listener for closing the dialog.
 */
class DismissClickListener2 implements View.OnClickListener {

    final HockDialog dialog;

    /**
     * Constructor.
     *
     * @param dialog
     *        the owner dialog
     */
    DismissClickListener2(HockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Any click on the attached view finishes the owner dialog and does nothing else.
        dialog.finish();
    }
}
