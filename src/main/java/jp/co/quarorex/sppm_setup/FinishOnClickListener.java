package jp.co.quarorex.sppm_setup;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ExitConfirmDialog dialog;

    FinishOnClickListener(ExitConfirmDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * Finishes the dialog's host activity, but does nothing when getActivity returns null.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
        Activity activity = dialog.getActivity();
        if(activity != null)
            activity.finish();
    }
}
