/*
 * Keeps a call pickup entry's checked flag in step with its checkbox. After each change it
 * recounts the adapter's checked entries and passes the count to the adapter's ButtonAnimator.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.widget.CompoundButton;

class CallPickupCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CallPickupAdapter adapter;
    private final CheckableCallPickupInfo info;

    CallPickupCheckListener(CallPickupAdapter adapter, CheckableCallPickupInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        info.setChecked(isChecked);
        adapter.listener.updateLabel(adapter.countChecked()); //checkboxの数変化時に処理を行う
    }
}
