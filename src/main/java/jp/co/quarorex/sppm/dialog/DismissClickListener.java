package jp.co.quarorex.sppm.dialog;

import android.content.DialogInterface;

/**
 * Every button, whatever the value of which, routes to owner.dismiss().
 */
class DismissClickListener implements DialogInterface.OnClickListener {

    final ResponseSummaryDialog owner;

    DismissClickListener(ResponseSummaryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismiss();
    }

}
