/*
 * Operation callback that shows the result of a Play Store operation as a long toast, built from
 * the owner's application context. On success it also passes the target package on to a second
 * controller.
 */
package jp.co.quarorex.sppm.device_control;

import android.widget.Toast;

import com.google.android.apps.work.dpcsupport.OperationCallback;
import com.google.android.apps.work.dpcsupport.PlayStoreError;

import app.util.Logger;

class ProvisionCallback extends OperationCallback {

    final DevicePolicyController owner, peer;
    final String targetPackage;

    ProvisionCallback(DevicePolicyController owner, DevicePolicyController peer, String targetPackage) {
        this.owner = owner;
        this.peer = peer;
        this.targetPackage = targetPackage;
    }

    @Override
    public void onFailure(PlayStoreError error) {
        // The error name goes to the debug log, and the toast shows the error's toString in square
        // brackets after the message text.
        Logger.debug(error.name());
        Toast.makeText(owner.appContext,
                owner.appContext.getString(2131755177)
                        + " [" + error.toString() + "]",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess() {
        Toast.makeText(owner.appContext,
                owner.appContext.getString(2131755178),
                Toast.LENGTH_LONG).show();
        // The follow-up request for the target package is made only when the peer controller's
        // admin is active.
        if (peer.isAdminActive()) {
            peer.requestDpcSupportCall(targetPackage);
        }
    }
}
