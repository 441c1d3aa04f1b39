/*
 * Closes the CallPickupService whenever the view it is attached to is clicked.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.view.View;

class ServiceClickListener implements View.OnClickListener {

    @SuppressWarnings("FieldCanBeLocal")
    private final CallPickupService service;

    ServiceClickListener(CallPickupService pickupService){
        super();
        service = pickupService;
    }

    @Override
    public void onClick(View v) {
        service.close();

    }

}
