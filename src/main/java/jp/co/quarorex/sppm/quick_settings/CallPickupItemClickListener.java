/*
 * Dials the phone number of the tapped call pickup entry. The entry comes from the list's adapter,
 * PolicyUtils2 builds the call intent, and the owning activity starts it.
 */
package jp.co.quarorex.sppm.quick_settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.linkage.callpickup.CallPickupInfo;

class CallPickupItemClickListener implements AdapterView.OnItemClickListener {
    final QuickSettingsActivity activity;

    CallPickupItemClickListener(QuickSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CallPickupInfo item = (CallPickupInfo) parent.getItemAtPosition(position);
        Intent phoneIntent = PolicyUtils2.createCallIntent(activity.activity, item.getPhoneNumber());
        // A null intent means no call is made. A SecurityException on start is printed and
        // swallowed, so the tap does not end the screen.
        if (phoneIntent != null) {
            try {
                activity.activity.startActivity(phoneIntent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
