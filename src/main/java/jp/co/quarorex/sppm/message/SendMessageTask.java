/*
 * Sends either a read notice or a delivery confirmation for one message on a background thread,
 * with a progress dialog shown meanwhile. It then records the result in the local store and
 * informs the callback. The confirm flag fixed at construction selects the request in sendRequest
 * and the DB update in handleResult. execute must receive the message id as its first parameter.
 */
package jp.co.quarorex.sppm.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.connect.HttpPostExecutor;

public class SendMessageTask extends AsyncTask {
	private ProgressDialog progressDialog;
	MessageListCallback callback = null;
	boolean confirm = false;
    Context context;

	public SendMessageTask(Context ctx, MessageListCallback _callback, boolean isConfirm) {
		context = ctx;
		callback = _callback;
		confirm = isConfirm;
	}

	// 別スレッドで実行する処理
	protected String sendRequest(String... params) {
		String id = params[0];
		HttpPostExecutor post;
		if (!confirm) {
			post = new ReadMessageTask(context, id);
		} else {
			post = new DeliveryConfirmPost(context, id);
		}
		publishProgress(new Integer[]{10});
		// The returned string is "success" only when the request's post() marks it so;
		// ReadMessageTask does this on status 200.
		return post.post().getPostUrl();
	}

	// サーバーのレスポンスに応じた処理
	protected void handleResult(String result) {
		DeliveryMessageDao dao = new DeliveryMessageDao(context);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (confirm) {
			boolean isConfirmed = false;
			// Any other result, including null, passes the unconfirmed pair to the DAO and reports
			// false to the callback.
			if ("success".equals(result)) {
				isConfirmed = true;
				dao.updateConfirmState("confirmed", "confirmed_send");
			} else {
				dao.updateConfirmState("confirmed", "unconfirmed");
			}
			callback.onStateChanged(isConfirmed);
		} else {
			// 開封送信に成功したらDBの開封状態も送信済みにする
			if ("success".equals(result)) {
				// A failed read notice leaves the open state untouched.
				dao.updateOpenState("open", "open_send");
			}
		}
		// onFinish runs on both branches, after any state callback.
		callback.onFinish();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest((String[])params);
	}

	@Override
	protected void onCancelled() {
		// Cancellation skips handleResult, so neither the store nor the callback is updated.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the main thread, so the dialog dismissal and the callbacks in handleResult
		// happen there.
		handleResult((String)result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(false);
		progressDialog.setTitle(context.getText(R.string.app_name).toString());
		progressDialog.setMessage(context.getString(R.string.connect_send_message));
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Integer[])values);
	}

	protected void updateProgress(Integer... values) {
	}
}
