/*
 * Click handler that closes the DeliveryActivity passed to its constructor, for any clicked view.
 */
package jp.co.quarorex.sppm.delivery;

import android.view.View;

class CloseActivityListener implements View.OnClickListener {

    final DeliveryActivity activity;

    CloseActivityListener(DeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
