/*
 * Base for the two license result handlers. It holds the context and retry count they share, turns
 * error codes into readable text for the log, and provides showFailure, the common end step of the
 * license flow.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.license;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.util.Logger;
import app.util.PolicyUtils2;
import app.util.ProtectionStep;

import jp.co.quarorex.android.sppm.mod.galaxy.AdminEnableAction;
import jp.co.quarorex.sppm_setup.R;
import jp.co.quarorex.sppm_setup.SppmApplication;

abstract class LicenseHandler {

    Context context;
    /**
     * Subclasses raise this on each retry and reset it to 0 when they give up or move on.
     */
    int retryCount = 0;

    LicenseHandler(Context context) {
        this.context = context;
    }

    /**
     * Maps known license error codes to short descriptions; any other code, such as 999, comes
     * back as its decimal text "999".
     */
    private String describeError(int errorCode) {
        switch (errorCode) {
            case 0:
                return "none";
            case 101:
                return "null params";
            case 102:
                return "unknown";
            case 201:
                return "invalid license";
            case 301:
                return "internal";
            case 203:
                return "license terminated";
            case 204:
                return "invalid package name";
            case 205:
                return "not current date";
            case 206:
                return "signature mismatch";
            case 207:
                return "version code mismatch";
            case 401:
                return "internal server";
            case 501:
                return "network disconnected";
            case 502:
                return "network general";
            case 601:
                return "user disagrees license agreement";
            case 700:
                return "license deactivated";
            case 701:
                return "license expired";
            case 702:
                return "license quantity exhausted";
            case 703:
                return "license activation not found";
            case 704:
                return "license quantity exhausted on auto release";

            default:
                return String.valueOf(errorCode);
        }
    }

    /**
     * Each subclass reads the code from its own extra name.
     */
    abstract int getErrorCode(Intent intent);

    abstract String getStatus(Intent intent);

    /**
     * Called for every result that is not a success; the subclass chooses between retrying and
     * logging.
     */
    abstract void handleError(int errorCode);

    /**
     * Called when the status is "success" or the error code is 0.
     */
    abstract void handleSuccess();

    /**
     * Writes one warning that carries the described code.
     */
    void logError(int errorCode) {
        String message = describeError(errorCode);
        Logger.warn("Error code is " + message);
    }

    /**
     * Shared end of the KPE flow. It stops the license receiver, removes the ActivateKpe
     * notification, shows a toast, queues the ESDK restriction tasks and then runs
     * AdminEnableAction.enabled.
     */
    void showFailure() {
        SppmApplication app = (SppmApplication) context.getApplicationContext();
        app.unregisterKpeReceiver();

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification id used here is the position of the ActivateKpe step.
        manager.cancel(ProtectionStep.ActivateKpe.position());

        Toast.makeText(context, R.string.err_kpe_install, Toast.LENGTH_SHORT).show();

        PolicyUtils2.initEsdk(context);
        AdminEnableAction.enabled.broadcast(context);
    }
}
