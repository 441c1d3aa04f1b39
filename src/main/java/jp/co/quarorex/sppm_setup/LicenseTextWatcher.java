/*
 * Text watcher on the license key field that enables the submit button only while the text is
 * exactly 12 characters, checked on every change.
 */
package jp.co.quarorex.sppm_setup;

import android.text.Editable;
import android.text.TextWatcher;

class LicenseTextWatcher implements TextWatcher {

    final LicenseInputActivity activity;

    LicenseTextWatcher(LicenseInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    // テキスト入力中でもライセンスキーが条件に合えば、入力ボタンを押せるようにする
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Counts every character as typed, spaces included: 11 or 13 disables the button and 12
        // enables it.
        int txtLength = charSequence.length();

        app.util.Logger.debug("btn_save length is " + txtLength);

        // 12文字のときだけボタンを押せるようにする
        if (txtLength == 12) {
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
