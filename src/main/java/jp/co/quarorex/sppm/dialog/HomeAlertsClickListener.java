/*
 * Handles a tap on the home alerts dialog. It asks HomeAlertsDialog for a settings intent,
 * launches it through AppLaunchGuard if it resolves, and otherwise shows a toast that the app is
 * unavailable. The dialog is then finished.
 */
package jp.co.quarorex.sppm.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;

/**
 * Click listener for the home alerts dialog.
 */
class HomeAlertsClickListener implements View.OnClickListener {

   final HomeAlertsDialog dialog;

   /**
    * Constructor.
    * @param dialog
    *        the owner dialog
    */
   HomeAlertsClickListener(HomeAlertsDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      // The intent target depends on the dialog's isDefault flag and packageName.
      Intent intent =
         HomeAlertsDialog.buildSettingsIntent(dialog.isDefault,
            dialog.packageName);
      AppLaunchGuard guard = new AppLaunchGuard(dialog.context);
      // Checking resolution first means no launch is attempted when no activity can handle the
      // intent.
      if (guard.canResolveIntent(intent)) {
         guard.launchIntent(intent);
      } else {
         String msg = dialog.getString(R.string.launch_app_error_msg,
            dialog.getString(R.string.app_not_existence));
         Toast.makeText(dialog.context, msg, Toast.LENGTH_SHORT).show();
      }
      // Runs on both branches, so the dialog closes whether the launch happened or the toast was
      // shown.
      dialog.finish();
   }
}
