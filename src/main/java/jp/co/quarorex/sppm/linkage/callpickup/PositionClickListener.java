/*
 * Opens a PositionPickerDialogFragment on click, passing the activity's currentPosition so the
 * picker can check the current choice.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.os.Bundle;
import android.view.View;

class PositionClickListener implements View.OnClickListener{

    @SuppressWarnings("FieldCanBeLocal")
    private final CallPickupSettingActivity activity;

    PositionClickListener(CallPickupSettingActivity settingActivity){
        super();
        activity = settingActivity;
    }

    public void onClick(View v){
        PositionPickerDialogFragment dialog = new PositionPickerDialogFragment();
        Bundle arg = new Bundle();
        // A null currentPosition is allowed; the picker then falls back to Top.
        arg.putSerializable("jp.co.quarorex.sppm.linkage.callpickup.extras.CURRENT_POSITION", activity.currentPosition);
        dialog.setArguments(arg);

        dialog.show(activity.getSupportFragmentManager(), CallPickupAction.EDIT.toString());
    }

}
