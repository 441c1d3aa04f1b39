/*
 * Watches the phone number field: unless system policy allows a leading zero, leading zeros are
 * stripped through a posted ReplaceFirstRunnable; otherwise the length goes to the dialog and the
 * save button is refreshed.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.PolicyUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PhoneNumberTextWatcher implements TextWatcher{

    final private CallPickupEditDialogFragment fragment;
    final EditText editText;
    Pattern leadingZeroPattern;

    PhoneNumberTextWatcher(CallPickupEditDialogFragment editFragment, EditText numberEditText){
        super();
        fragment = editFragment;
        editText = numberEditText;
        leadingZeroPattern = Pattern.compile("^0+");
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 入力値の先頭チェック
        if (s.length() > 0) {
            Matcher m = leadingZeroPattern.matcher(s);
           // When zeros are stripped no length is stored here; the posted setText fires this
           // watcher again with clean text. For example 0312 becomes 312, and length 3 is stored
           // on that second pass.
           if (m.find() && !PolicyUtils2.getSystemPolicy(fragment.activity).isLinkageCallPickupHeadZero()) {
               // Posted, not applied now, because changing the text from inside onTextChanged is
               // an error.
               fragment.handler.post(new ReplaceFirstRunnable(this, m));
               return;
           }
        }
        fragment.phoneNumberLength = s.length();
        fragment.updateOkButton();
    }

    public void afterTextChanged(Editable s) {}
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

}
