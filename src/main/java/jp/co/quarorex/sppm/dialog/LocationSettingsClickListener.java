/*
 * Handles the buttons of a NearExpireDialog. A tap on dialog_btn opens the password settings
 * screen from PolicyUtils2, and any tap then finishes the host activity.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.view.View;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.R;

/**
 * ダイアログのボタン押下を処理する.
 *
 */
class LocationSettingsClickListener implements View.OnClickListener {

   final NearExpireDialog fragment;

   /**
    * リスナを初期化する.
    *
    * @param fragment
    *               オーナーFragment
    */
   LocationSettingsClickListener(NearExpireDialog fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      Activity activity = fragment.getActivity();
      // With the fragment detached there is no activity, so the tap is ignored.
      if (activity != null) {
         if(v.getId() == R.id.dialog_btn) {
            fragment.startActivity(PolicyUtils2.createPasswordSettingIntent());
         }
         // Runs for every clicked view, not only dialog_btn.
         activity.finish();
      }
   }
}
