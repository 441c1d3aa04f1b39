/*
 * Bound service that hands out its Messenger binder only after two checks. The data-exchange
 * permission must be signature-level and declared by a package with the expected certificate. The
 * package named in the bind intent must carry that certificate too.
 */
package jp.co.quarorex.sppm.messenger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

/**
 * メッセージングサービス.<br>
 * クライアントアプリのメッセージを処理する.
 */
public class MessengerService extends Service {
	/**
	 * The handler runs on the main looper, so actions execute on the UI thread.
	 */
	final Messenger messenger = new Messenger(new MessengerHandler(this, Looper.getMainLooper()));
	
	/**
	 * ハンドラからメッセンジャーのバインダーを取得する.
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {	
		String permission = "jp.co.quarorex.sppm.permission.DATA_EXCHANGE";

		// アプリが持つ許可要求事項からセキュリティ的に問題ないことを確認する
		if (!PermissionChecker.hasTrustedPermission(this, permission)) {
			return null;
		}

		// クライアントの認証
		String clientPackageName = intent.getStringExtra("CLIENT_PACKAGE_NAME");
		// A missing extra makes the name null, which fails the check; either failed check gives
		// the client no binder.
		if (!SignatureVerifier.isTrustedPackage(this, clientPackageName)) {
			return null;
		}

		// メッセンジャーのバインダーを返す
		return messenger.getBinder();
	}
}
