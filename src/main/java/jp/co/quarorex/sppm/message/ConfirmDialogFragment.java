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
public class ConfirmDialogFragment extends androidx.fragment.app.d_2 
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
		dialog.j1(args);
		return dialog;
	}
	
	@Override
	public Dialog C1(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(n());
		messageId = t().getString("id");
		
		builder.setTitle(L(R.string.app_name) + L(R.string.dialog_confirm_title));
		builder.setMessage(R.string.dialog_confirm_message);
		builder.setPositiveButton(R.string.str_ok, this);
		builder.setOnCancelListener(this);

		return builder.create();
	}
	
	@Override
    public void c0(Bundle savedInstanceState) {
        super.c0(savedInstanceState);
        A1().setCanceledOnTouchOutside(false);
    }
	
	/** 
	 * Activityをリスナーにキャストして保持する.<br>
	 * API 22以下の場合のみ実行する
	 */ 
	@Override 
	public void e0(Activity activity) { 
		super.e0(activity);
		if (Build.VERSION.SDK_INT > 22) {
			return;
		}
		listener = (ConfirmListener)activity;
	} 

	/**
	 * Activityをリスナーにキャストして保持する.
	 */ 
	@Override 
	public void f0(Context context) { 
		super.f0(context);
		listener = (ConfirmListener)n();
	} 

	@Override
	public void onCancel(DialogInterface arg0) {
		listener.onDismissed(messageId);
		y1();
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		listener.onConfirmed(messageId);
		y1();
	}
}
