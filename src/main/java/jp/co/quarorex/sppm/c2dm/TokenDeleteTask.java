/*
 * Runnable that deletes the Firebase instance ID, a blocking call, on the worker thread started by
 * C2dmHelper.unregister. Any failure is only printed.
 */
package jp.co.quarorex.sppm.c2dm;

import com.google.firebase.iid.FirebaseInstanceId;

@SuppressWarnings("synthetic-access")
class TokenDeleteTask implements Runnable {

	TokenDeleteTask() {

	}

	@Override
	public void run() {
		try {
			FirebaseInstanceId.getInstance().deleteInstanceId();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
