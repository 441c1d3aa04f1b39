/*
 * Click handler that finishes the DeliveryActivity it was given, whichever view was clicked.
 */
package jp.co.quarorex.sppm.delivery;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final DeliveryActivity activity;

    CancelClickListener(DeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
