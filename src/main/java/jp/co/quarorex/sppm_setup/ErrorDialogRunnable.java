/*
 * Runs on the activity's thread to close the progress dialog and show the result of a request.
 * When the result id is not -1, a message dialog is built from a string resource looked up by key.
 * When the id is -1, a response summary dialog is built from the whole result.
 */
package jp.co.quarorex.sppm_setup;

import android.content.res.Resources;

import androidx.fragment.app.DialogFragment;

import jp.co.quarorex.sppm.dialog.DialogDispatchFragment;
import jp.co.quarorex.sppm.dialog.DialogType;
import jp.co.quarorex.sppm.dialog.ResponseSummaryDialog;

class ErrorDialogRunnable implements Runnable {

	final MenuDeviceLockActivity activity;
	final PostRecInfo result;
	final String messageKey;

	ErrorDialogRunnable(MenuDeviceLockActivity act, PostRecInfo res, String key) {
		activity = act;
		result = res;
		messageKey = key;
	}

	@Override
	public void run() {

		activity.dismissProgressDialog();

		DialogFragment fragment;
		if (result.getRecId() != -1) {

			// 指定されたメッセージキーをもとに表示するメッセージのリソースIDを取得
			Resources res = activity.getResources();
			// getIdentifier returns 0 when no string resource has that name.
			int resId = res.getIdentifier(messageKey, "string", activity.getPackageName());

			// メッセージキーが存在した場合
			String message;
			// When the key has no matching resource, the raw key text is shown instead, so the
			// dialog is never empty.
			if (resId != 0x0) {
				message = activity.getString(resId);
			} else {
				// 存在しなかった場合はキーを表示する。
				message = messageKey;
			}

			// ダイアログで表示
			fragment = DialogDispatchFragment.newInstance(DialogType.MESSAGE, message);

		} else {
			fragment = ResponseSummaryDialog.newInstance(result);
		}

		// Both branches share the "message" tag on the activity's fragment manager.
		fragment.show(activity.getSupportFragmentManager(), "message");
	}
}
