package jp.co.quarorex.sppm.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.d_2;
import androidx.fragment.app.l;

import jp.co.quarorex.sppm.R;

public class SimpleNoticeDialog extends d_2 implements
        DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {

    /**
     * Stores no arguments, so the dialog always shows the same fixed notice.
     */
    public static SimpleNoticeDialog showNotice(l parentFragment) {
        SimpleNoticeDialog dialog = new SimpleNoticeDialog();
        dialog.s1(parentFragment, 0);
        Bundle args = new Bundle();
        dialog.j1(args);
        return dialog;
    }

    @Override
    public Dialog C1(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(n());
        builder.setTitle(L(R.string.app_name) + L(R.string.unlock_notification));
        builder.setMessage(R.string.message_notice);
        builder.setPositiveButton(R.string.ok, this);
        builder.setOnKeyListener(this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        y1();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            y1();
        }
        return true;
    }
}
