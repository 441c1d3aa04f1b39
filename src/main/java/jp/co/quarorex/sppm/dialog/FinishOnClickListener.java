/*
 * Dialog button listener that dismisses the clicked dialog and, when finishAfter is set, finishes
 * the given activity.
 */
package jp.co.quarorex.sppm.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final boolean finishAfter;

    final FragmentActivity activity;

    FinishOnClickListener(DialogHost dialog, boolean finishAfter,
            FragmentActivity activity) {
        this.finishAfter = finishAfter;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The isFinishing check keeps finish() from being called on an activity that is already
        // finishing.
        if (finishAfter && !activity.isFinishing()) {
            activity.finish();
        }
    }

}
