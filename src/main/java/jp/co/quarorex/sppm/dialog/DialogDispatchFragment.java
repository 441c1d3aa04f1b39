package jp.co.quarorex.sppm.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Dialogモード及びメッセージを指定された警告ダイアログを表示するためのFragment
 */
public class DialogDispatchFragment extends DialogFragment {

    /**
     * Passes null as the title (message) and the given text as the message (message2).
     */
    public static DialogDispatchFragment newInstance(DialogType mode, String message) {
        return newInstanceWithMessage(mode, null, message);
    }

    public static DialogDispatchFragment newInstanceWithMessage(DialogType mode,
            String message, String message2) {
        return newInstanceWithExtras(mode, message, message2, false);
    }

    public static DialogDispatchFragment newInstanceWithExtras(DialogType mode,
            String message, String message2, boolean finishAfter) {
        DialogDispatchFragment instance = new DialogDispatchFragment();
        Bundle args = new Bundle();
        // mode.toString() is stored here and read back through DialogType.valueOf, so the two must
        // round-trip. A null mode throws at this line.
        args.putString("jp.co.quarorex.sppm.dialog.extra.MODE", mode.toString());
        args.putString("jp.co.quarorex.sppm.dialog.extra.TITLE", message);
        args.putString("jp.co.quarorex.sppm.dialog.extra.MESSAGE", message2);
        args.putBoolean("jp.co.quarorex.sppm.dialog.extra.FINISH", finishAfter);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String mode = args.getString("jp.co.quarorex.sppm.dialog.extra.MODE");
        // A missing or unmatched MODE string makes valueOf throw instead of falling back to a
        // default.
        return DialogType.valueOf(mode).createDialog(getActivity(), args);
    }

    /**
     * True while the dialog of this fragment is on screen.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * True once the fragment is being removed, i.e. the dialog was dismissed.
     */
    public boolean isDismissed() {
        return isRemoving();
    }

    /**
     * Dismisses even after the activity saved its state.
     */
    public void dismissSafely() {
        dismissAllowingStateLoss();
    }

    /**
     * Dismisses the dialog if it is still on screen.
     */
    public void dismissDialog() {
        if (isShowing() && !isDismissed()) {
            dismissAllowingStateLoss();
        }
    }

}
