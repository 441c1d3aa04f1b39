package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.util.PolicyUtils2;

/**
 * Opens the new-password screen PolicyUtils2 provides. The activity finishes even when that intent
 * is null, and nothing happens when dialog.getActivity() is null.
 */
class OpenIntentClickListener implements View.OnClickListener {

    final PasswordResetDialog dialog;

    OpenIntentClickListener(PasswordResetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Activity activity = dialog.getActivity();
        if (activity != null) {
            Intent intent = PolicyUtils2.createPasswordSettingIntent();
            if (intent != null) {
                dialog.startActivity(intent);
            }
            activity.finish();
        }
    }

}
