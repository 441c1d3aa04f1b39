/*
 * Reacts to device-entry status changes. Once entry is done and loader 0, cast to
 * ActivationLoader, is idle, it dismisses the activity's progress. For an entry-device action or a
 * null action, it then opens the menu and finishes the entry screen.
 */
package jp.co.quarorex.sppm_setup;

import androidx.loader.app.LoaderManager;

import jp.co.quarorex.sppm.loader.ActivationLoader;
import jp.co.quarorex.sppm.loader.LoaderAction;
import jp.co.quarorex.sppm.preferences.PreferenceChangeListener;

class DeviceEntryCallback extends PreferenceChangeListener {
    final DeviceEntryActivity activity;

    DeviceEntryCallback(DeviceEntryActivity owner) {
        activity = owner;
    }

    @Override
    public void onDeviceEntryStatusChanged(boolean done) {
        if (!done)
            return;

        ActivationLoader session = (ActivationLoader) LoaderManager.getInstance(activity.self).getLoader(0);
        if (!session.isIdle())
            return;

        activity.dismissProgress();
        LoaderAction action = session.getType();
        // Any other loader action leaves the entry screen open.
        if (action == null || action.equals(LoaderAction.ENTRY_DEVICE)) {
            MenuActivity.start(activity.self);
            activity.finish();
        }
    }
}
