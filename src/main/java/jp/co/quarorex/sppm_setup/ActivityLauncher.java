/*
 * Starts activities from a stored Context after preparing each intent. A null intent is refused
 * and reported as false. On API 28 and later, a context that is not an Activity gets the new-task
 * flag added.
 */
package jp.co.quarorex.sppm_setup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jp.co.quarorex.sppm.dialog.AlertsDialog;

public class ActivityLauncher {
    private Context context;

    public ActivityLauncher(Context context) {
        this.context = context;
    }

    /**
     * Returns false only for a null intent. Every other intent is adjusted in place and returns
     * true, so both start methods launch exactly when this returns true.
     */
    private boolean prepareIntent(Intent intent) {
        if (intent == null) return false;
        if (Build.VERSION.SDK_INT >= 28) {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs a new task on these
                // releases.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        ComponentName comp = intent.getComponent();
        // When the target component is AlertsDialog, the calling thread blocks for 400 ms before
        // the launch. An interrupt is only printed, and the launch still goes ahead.
        if (comp != null && AlertsDialog.class.getName().equals(comp.getClassName())) {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public boolean startActivity(Intent intent) {
        boolean isComplete = prepareIntent(intent);
        if (isComplete) {
            context.startActivity(intent);
        }
        return isComplete;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean startActivityWithOptions(Intent intent, ActivityOptions options) {
        boolean isComplete = prepareIntent(intent);
        if (isComplete) {
            context.startActivity(intent, options.toBundle());
        }
        return isComplete;
    }
}
