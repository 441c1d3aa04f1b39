/*
 * Button handler for PasswordResetDialog. It opens the system screen for setting a new
 * parent-profile password, then closes the host activity, reading that activity from the owning
 * dialog only at click time.
 */
package jp.co.quarorex.sppm.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;

class AfwCallback implements View.OnClickListener {

    /**
     * The owning dialog, used to reach its activity and to start the intent through the fragment.
     */
    final PasswordResetDialog dialog;

    AfwCallback(PasswordResetDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Android標準の親プロファイルのパスワード設定画面を表示する。
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onClick(View view) {
        Activity activity = dialog.getActivity();
        if (activity != null) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PARENT_PROFILE_PASSWORD);
            dialog.startActivity(intent);
            // Finishes the activity right after the password screen is started. Nothing happens
            // when dialog.getActivity() is null.
            activity.finish();
        }
    }

}
