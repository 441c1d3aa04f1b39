package jp.co.quarorex.sppm.linkage.callpickup;

import android.widget.Button;

/**
 * Row holder of CallPickupInfoAdapter: the button of one pickup entry, kept as the row's tag.
 */
class DeviceLockBinder {
    final CallPickupInfoAdapter adapter;
    Button button;

    DeviceLockBinder(CallPickupInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
