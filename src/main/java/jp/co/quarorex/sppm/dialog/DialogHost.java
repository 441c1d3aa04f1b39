package jp.co.quarorex.sppm.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

/**
 * Builds the MESSAGE dialog: optional title (extra TITLE), message (extra MESSAGE) and an OK
 * button that dismisses it and, with extra FINISH, finishes the activity.
 */
class DialogHost implements DialogFactory {

    @Override
    public Dialog createDialog(final FragmentActivity fragmentActivity, final Bundle extras) {
        String title = extras.getString("jp.co.quarorex.sppm.dialog.extra.TITLE");
        String message = extras.getString("jp.co.quarorex.sppm.dialog.extra.MESSAGE");
        boolean finishAfter = extras.getBoolean("jp.co.quarorex.sppm.dialog.extra.FINISH", false);

        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new FinishOnClickListener(this, finishAfter, fragmentActivity));
        return builder.create();
    }
}
