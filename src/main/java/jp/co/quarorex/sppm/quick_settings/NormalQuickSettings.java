/*
 * Supplies the quick settings content for an unlocked device: only a titled call pickup list. The
 * list shows when LinkagePreferences allows call pickup, the device is voice capable and storage
 * holds at least one entry. Subtitle, description and action label are always null, so the
 * activity hides those areas.
 */
package jp.co.quarorex.sppm.quick_settings;

import android.content.Context;

import java.util.ArrayList;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.linkage.callpickup.CallPickupInfos;
import jp.co.quarorex.sppm.linkage.callpickup.CallPickupStorage;
import jp.co.quarorex.sppm.lock.RadioControl;
import jp.co.quarorex.sppm.preferences.LinkagePreferences;

public class NormalQuickSettings implements QuickSettingsSource {
    private Context context;

    public NormalQuickSettings(Context context) {
        this.context = context;
    }

    private boolean isFeatureEnabled() {
        LinkagePreferences preferences = new LinkagePreferences(context);
        // Both conditions must hold, so a device without voice capability never shows call pickup.
        return preferences.isAllowedCallPickup() && RadioControl.isVoiceCapable(context);
    }

    @Override
    public CallPickupInfos getCallPickupInfos() {
        CallPickupInfos infos = CallPickupStorage.load(context);
        // Null, rather than an empty list, tells the activity to hide the ListView.
        if (!isFeatureEnabled() || infos.isEmpty()) {
            infos = null;
        }
        return infos;
    }

    @Override
    public PolicyCheckTrigger getPolicyCheckTrigger() {
        // Policy checks started from the normal screen carry the Manual connection type.
        return new PolicyCheckTrigger(ConnectionType.Manual);
    }

    @Override
    public String getTitle() {
        String title;
        // Storage is loaded again with the same test used in getCallPickupInfos, so with unchanged
        // storage the title appears exactly when the list does.
        ArrayList infos = CallPickupStorage.load(context);
        if (!isFeatureEnabled() || infos.isEmpty()) {
            title = null;
        } else {
            title = context.getString(R.string.quick_settings_list_title);
        }
        return title;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getActionLabel() {
        return null;
    }
}
