/*
 * Handles the confirm dialog's apply button by asking the hosting CallPickupSettingActivity to
 * apply its call pickup entries.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

class ConfirmClickListener implements DialogInterface.OnClickListener{

    private final CallPickupConfirmDialogFragment fragment;

    ConfirmClickListener(CallPickupConfirmDialogFragment confirmFragment){
        super();
        fragment = confirmFragment;
    }

    public void onClick(DialogInterface dialog, int id) {
        FragmentActivity activity = fragment.getActivity();
        // The fragment may be detached, or hosted by another activity, when the click arrives; the
        // click is then ignored.
        if (activity == null || !(activity instanceof CallPickupSettingActivity)){
            return;
        }

        CallPickupSettingActivity settingActivity = (CallPickupSettingActivity) activity;
        settingActivity.applyCallPickupInfos();
    }

}
