/*
 * Keeps the edit dialog's nameLength equal to the name field's full length and refreshes its save
 * button after each change.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextWatcher implements TextWatcher{

    private final CallPickupEditDialogFragment fragment;

    NameTextWatcher(CallPickupEditDialogFragment editFragment){
        super();
        fragment = editFragment;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.nameLength = s.length();
        fragment.updateOkButton();
    }

    public void afterTextChanged(Editable s) {}
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
