/*
 * Opens a HeightSettingDialogFragment preloaded with the activity's currentHeight when the bound
 * view is clicked.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.os.Bundle;
import android.view.View;

class EditClickListener implements View.OnClickListener {

    @SuppressWarnings("FieldCanBeLocal")
    private final CallPickupSettingActivity activity;

    EditClickListener(CallPickupSettingActivity settingActivity){
        super();
        activity = settingActivity;
    }

    public void onClick(View v) {
        HeightSettingDialogFragment dialog = new HeightSettingDialogFragment();
        Bundle arg = new Bundle();
        arg.putInt("jp.co.quarorex.sppm.linkage.callpickup.extras.CURRENT_HEIGHT", activity.currentHeight);
        dialog.setArguments(arg);

        // The EDIT name serves only as the fragment manager tag, the same tag
        // PositionClickListener uses.
        dialog.show(activity.getSupportFragmentManager(), CallPickupAction.EDIT.toString());
    }

}
