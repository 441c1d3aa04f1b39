/*
 * Applies the placement chosen in the picker list to the hosting CallPickupSettingActivity and
 * closes the picker.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

class PositionItemClickListener implements AdapterView.OnItemClickListener {

    @SuppressWarnings("FieldCanBeLocal")
    private final PositionPickerDialogFragment fragment;

    PositionItemClickListener(PositionPickerDialogFragment pickerFragment) {
        fragment = pickerFragment;
    }
    /*
     * (非 Javadoc)
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int,
     * long)
     */
    @Override
    public void onItemClick(AdapterView parent, View view, final int position, long id) {
        FragmentActivity activity = fragment.getActivity();
        // If the fragment is detached or hosted by another activity, the tap does nothing and the
        // picker stays open.
        if (activity != null && activity instanceof CallPickupSettingActivity) {
            CallPickupSettingActivity settingActivity = (CallPickupSettingActivity) activity;

            // The row index maps straight to a DeviceLockProvider, so the designation_list order
            // must match fromPosition.
            DeviceLockProvider selected = DeviceLockProvider.fromPosition(position);
            settingActivity.setPosition(selected);
            fragment.dismiss();
        }
    }

}
