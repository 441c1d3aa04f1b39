package jp.co.quarorex.sppm.c2dm;

import android.content.Context;

import com.google.android.gms.tasks.e_2;
import com.google.firebase.iid.b_2;

/**
 * トークン取得成功時のリスナ
 *
 */
@SuppressWarnings("synthetic-access")
class TokenSuccessListener implements e_2 {

	final Context context;

	TokenSuccessListener(Context context) {
		this.context = context;
	}

	public void handleToken(b_2 authResult) {
		// デバイストークンの取得
		String token = authResult.a();

		// サーバ登録(非同期)
		C2dmHelper.registerAsync(this.context, token);
	}

	@Override
	public void c(Object result) {
		handleToken((b_2) result);
	}
}
