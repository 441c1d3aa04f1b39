/*
 * Holds a fixed pair of a component name and the IntentFilter it is matched with.
 * PreferredActivityStore builds one pair per parsed stored entry.
 */
package jp.co.quarorex.sppm.device_control;

import android.content.ComponentName;
import android.content.IntentFilter;

public class ReceiverFilter {
    private final IntentFilter filter;
    private final ComponentName component;

    public ReceiverFilter(ComponentName component, IntentFilter filter) {
        this.component = component;
        this.filter = filter;
    }

    public IntentFilter getFilter() {
        return this.filter;
    }

    public ComponentName getComponent() {
        return this.component;
    }
}
