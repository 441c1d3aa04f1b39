package jp.co.quarorex.sppm.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Kinds of dialog DialogDispatchFragment can show. The name is stored as the MODE extra and read
 * back with valueOf.
 */
public enum DialogType implements DialogFactory {
    /** Message with an OK button (DialogHost). */
    MESSAGE {
        @Override
        public Dialog createDialog(final FragmentActivity fragmentActivity, final Bundle extras) {
            return new DialogHost().createDialog(fragmentActivity, extras);
        }
    },
    /** Spinning progress with the MESSAGE text; it has no buttons. */
    PROGRESS {
        @Override
        @SuppressWarnings("deprecation")
        public Dialog createDialog(final FragmentActivity fragmentActivity, final Bundle extras) {
            ProgressDialog dialog = new ProgressDialog(fragmentActivity);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminate(true);
            dialog.setMessage(extras.getString("jp.co.quarorex.sppm.dialog.extra.MESSAGE"));
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    };
}
