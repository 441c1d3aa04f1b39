package jp.co.quarorex.home;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.co.quarorex.sppm.app_control.ActivitySetting;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.app_control.RestrictAppPolicy;

/**
 * The settings screens of the app restriction policy (id 1), read once and kept across a
 * configuration change of SettingsList. Without that policy there are none.
 */
class SettingsState {
    final ArrayList entries = new ArrayList();

    SettingsState(Context context) {
        PolicyRepository repository = new PolicyRepository(context);
        RestrictAppPolicy policy = repository.loadPolicy(1L);
        if (policy == null || policy.getId() != 1L) {
            return;
        }
        List settings = new ArrayList(policy.getSettings());
        Collections.sort(settings);
        for (Iterator i = settings.iterator(); i.hasNext();) {
            this.entries.add(new SettingsEntry((ActivitySetting) i.next()));
        }
    }
}
