package jp.co.quarorex.sppm.c2dm;

import com.google.firebase.iid.FirebaseInstanceId;

@SuppressWarnings("synthetic-access")
class TokenDeleteTask implements Runnable {

	TokenDeleteTask() {

	}

	@Override
	public void run() {
		try {
			FirebaseInstanceId.b().a();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
