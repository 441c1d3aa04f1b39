/*
 * Keeps a button enabled only while a given checkbox is checked. On each change it reads the box's
 * own state rather than the isChecked argument; the setup argument is not stored.
 */
package jp.co.quarorex.sppm_setup;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class ButtonEnableListener implements CompoundButton.OnCheckedChangeListener {
    final Button button;
    final CheckBox checkBox;

    ButtonEnableListener(SPPM_Setup setup, Button button, CheckBox checkBox) {
        super();
        this.button = button;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        button.setEnabled(checkBox.isChecked());
    }
}
