/*
 * Button handler for a NearExpireDialog. A tap on dialog_btn opens the system screen for setting a
 * new parent profile password, and any tap then finishes the host activity.
 */
package jp.co.quarorex.sppm.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import jp.co.quarorex.sppm.R;

/**
 * Click listener that opens the parent profile password settings.
 *
 */
class ProfilePasswordClickListener implements View.OnClickListener {

   final NearExpireDialog fragment;

   /**
    * リスナを初期化する.
    *
    * @param fragment
    *               オーナーFragment
    */
   ProfilePasswordClickListener(NearExpireDialog fragment) {
      this.fragment = fragment;
   }

   /**
    * ACTION_SET_NEW_PARENT_PROFILE_PASSWORD exists from API 24. The annotation only affects lint
    * and does no runtime version check.
    */
   @TargetApi(Build.VERSION_CODES.N)
   @Override
   public void onClick(View v) {
      Activity activity = fragment.getActivity();
      if (activity != null) {
         // Other views skip the intent and only finish the activity.
         if(v.getId() == R.id.dialog_btn) {
            Intent intent = new Intent(
                     DevicePolicyManager.ACTION_SET_NEW_PARENT_PROFILE_PASSWORD);
            fragment.startActivity(intent);
         }
         activity.finish();
      }
   }
}
