/*
 * Non-cancelable AlertDialog fragment for the app-call notice. newInstance packs the title,
 * message and button label into the arguments, and onCreateDialog reads them back. The positive
 * button is routed through DialogClickListener to the host activity, which must implement
 * TargetLauncher.
 */
package jp.co.quarorex.sppm.app_call;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * アプリ起動通知ダイアログ
 */
public class AppCallDialog extends DialogFragment {

    /**
     * Set in onAttach to the host activity, and read by DialogClickListener when the button is
     * pressed.
     */
    TargetLauncher listener;

    /**
     * インスタンス構築
     * @param title タイトル
     * @param message メッセージ
     * @param posButton 肯定ボタンメッセージ
     * @return 構築したFragmentを返す
     */
    public static AppCallDialog newInstance(String title, String message, String posButton) {
        AppCallDialog sig = new AppCallDialog();
        // Arguments survive fragment re-creation, so the texts are rebuilt from them rather than
        // kept in fields.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive_button", posButton);
        sig.setArguments(args);
        return sig;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String buttonStr = getArguments().getString("positive_button");

        // Only a positive button is set, and outside touches are disabled in onActivityCreated,
        // where the dialog already exists.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(buttonStr, new DialogClickListener(this));

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dialogをタッチアウトイベントではキャンセルさせない
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // TargetLauncher; AppCallActivity does.
        listener = (TargetLauncher)activity;
    }
}
