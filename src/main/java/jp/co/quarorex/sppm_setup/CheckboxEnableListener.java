/*
 * Keeps the upload button of ConfirmPersonalInformationUploadActivity enabled only while the given
 * checkbox is checked.
 */
package jp.co.quarorex.sppm_setup;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * チェックボックスにチェックがついているときだけ、アップロードボタンを押せるようにする
 */

class CheckboxEnableListener implements CompoundButton.OnCheckedChangeListener {
    final ConfirmPersonalInformationUploadActivity activity;
    final CheckBox checkBox;

    CheckboxEnableListener(ConfirmPersonalInformationUploadActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Reads the stored checkbox rather than the callback argument b, so the result follows the
        // box this listener was built with.
        activity.uploadButton.setEnabled(checkBox.isChecked());
    }
}
