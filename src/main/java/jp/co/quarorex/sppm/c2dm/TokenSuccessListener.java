/*
 * Success callback for the instance-ID request in FCMService.registerToken. It casts the result to
 * InstanceIdResult, takes its token and starts server registration through C2dmHelper without
 * waiting for it.
 */
package jp.co.quarorex.sppm.c2dm;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

/**
 * トークン取得成功時のリスナ
 *
 */
@SuppressWarnings("synthetic-access")
class TokenSuccessListener implements OnSuccessListener {

	final Context context;

	TokenSuccessListener(Context context) {
		this.context = context;
	}

	public void handleToken(InstanceIdResult authResult) {
		// デバイストークンの取得
		String token = authResult.getToken();

		// サーバ登録(非同期)
		C2dmHelper.registerAsync(this.context, token);
	}

	@Override
	public void onSuccess(Object result) {
		// The raw listener type receives Object, so this cast relies on the task yielding an
		// InstanceIdResult.
		handleToken((InstanceIdResult) result);
	}
}
