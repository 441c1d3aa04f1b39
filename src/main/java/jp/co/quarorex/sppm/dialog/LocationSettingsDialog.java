/*
 * Shows a non-cancelable dialog that lists which location sources are disabled, based on GPS and
 * NW flags in the fragment arguments. Message text comes from LocationMessage. The button opens
 * the location settings screen when device policy allows settings changes, or shows a toast when
 * it does not, and then finishes the host activity.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import app.util.Logger;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.R;

/**
 * ロケーションエラーのダイアログ表示を行う.
 *
 */
public class LocationSettingsDialog extends DialogFragment implements
        View.OnClickListener, DialogInterface.OnKeyListener {

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      LayoutInflater inflater = getActivity().getLayoutInflater();
      View view = inflater.inflate(R.layout.dialog_location_settings, null,
              false);
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

      boolean isGps = false;
      boolean isNw = false;

      // Missing arguments leave both flags false, which leads to the early exit below.
      Bundle bundle = getArguments();
      if (bundle != null) {
         isGps = bundle.getBoolean("jp.co.quarorex.sppm.dialog.extra.GPS", false);
         isNw = bundle.getBoolean("jp.co.quarorex.sppm.dialog.extra.NW", false);
      }

      // With nothing to report, the fragment dismisses itself, finishes the activity, and returns
      // the default dialog only because onCreateDialog must return a Dialog.
      if (!isGps && !isNw) {
         dismiss();
         getActivity().finish();
         return super.onCreateDialog(savedInstanceState);
      }

      String body = LocationMessage.BODY.getMessage(getContext());
      TextView mes = view.findViewById(R.id.dialog_location_body);
      mes.setText(body);

      TextView details = view.findViewById(R.id.dialog_location_disable_details);
      if (isGps) {
         String gpsMes = LocationMessage.GPS.getMessage(getContext());
         // Each disabled source adds one bullet line. If both are disabled, the GPS line comes
         // first.
         details.append("・" + gpsMes + "\n");
      }
      if (isNw) {
         String nwMes = LocationMessage.NETWORK.getMessage(getContext());
         details.append("・" + nwMes + "\n");
      }

      builder.setView(view);
      Button btn = view.findViewById(R.id.dialog_btn);
      btn.setOnClickListener(this);

      // Installs onKey so that back and search presses cannot close the dialog.
      builder.setOnKeyListener(this);
      return builder.create();
   }

   @Override
   public void onClick(View v) {
      Activity activity = getActivity();
      if (activity != null) {
         // ユーザーに設定変更を許可しない場合
         if (! PolicyUtils2
                 .getDevPolicy(activity).isAllowSettingsChange()) {
            Toast.makeText(activity, R.string.not_supported_setting_change, Toast.LENGTH_LONG)
                 .show();
         } else {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // On this one device model, the intent is pinned to a specific settings activity
            // component instead of being resolved by the action alone.
            if (Build.MODEL.equals("F-06F")) {
               intent.setComponent(new ComponentName("com.android.settings",
                       "com.android.settings.KlausLocationSettingsActivity"));
            }

            try {
               // If the target activity is missing, the error is only logged and the activity
               // still finishes below.
               startActivity(intent);
            } catch (ActivityNotFoundException e) {
               Logger.warnStackTrace(e);
            }
         }
         activity.finish();
      }
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // Returning true consumes the event, so the only way out is the button.
      if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
         return true; // Ignore event
      }
      return false;
   }
}
