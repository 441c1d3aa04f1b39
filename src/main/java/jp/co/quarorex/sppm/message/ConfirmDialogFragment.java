/*
 * Shows a modal alert asking the user to confirm a message and reports the outcome to the host
 * activity through ConfirmListener. The message id travels in the fragment arguments from
 * newInstance to onCreateDialog. The OK button calls onConfirmed and cancelling calls onDismissed,
 * each with that id, and then the dialog closes. The host activity must implement ConfirmListener,
 * because onAttach casts it.
 */
package jp.co.quarorex.sppm.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import jp.co.quarorex.sppm.R;

/** 既読確認ダイアログ */
public class ConfirmDialogFragment extends androidx.fragment.app.DialogFragment 
implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	String messageId;
	ConfirmListener listener;
	
	/**
	 * メッセージIDで新しいインスタンスを作成する.
	 * @param id メッセージID
	 * @return 新しいインスタンス
	 */
	public static ConfirmDialogFragment newInstance(String id) {
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		Bundle args = new Bundle();
		args.putString("id", id);
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// messageId is set only here, so both listener calls receive null if the arguments lack
		// the "id" key that newInstance stores.
		messageId = getArguments().getString("id");
		
		builder.setTitle(getString(R.string.app_name) + getString(R.string.dialog_confirm_title));
		builder.setMessage(R.string.dialog_confirm_message);
		// Only a positive button is added, so the back key reaches onCancel instead.
		builder.setPositiveButton(R.string.str_ok, this);
		builder.setOnCancelListener(this);

		return builder.create();
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Blocking outside taps leaves OK and the back key as the only ways to close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
    }
	
	/** 
	 * Activityをリスナーにキャストして保持する.<br>
	 * API 22以下の場合のみ実行する
	 */ 
	@Override 
	public void onAttach(Activity activity) { 
		super.onAttach(activity);
		// From API 23 the Context overload below sets the listener, so this older callback returns
		// early.
		if (Build.VERSION.SDK_INT > 22) {
			return;
		}
		listener = (ConfirmListener)activity;
	} 

	/**
	 * Activityをリスナーにキャストして保持する.
	 */ 
	@Override 
	public void onAttach(Context context) { 
		super.onAttach(context);
		// A host activity that does not implement ConfirmListener fails here with
		// ClassCastException.
		listener = (ConfirmListener)getActivity();
	} 

	@Override
	public void onCancel(DialogInterface arg0) {
		listener.onDismissed(messageId);
		dismiss();
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		listener.onConfirmed(messageId);
		dismiss();
	}
}
