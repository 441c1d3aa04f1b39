/*
 * Dispatches incoming Messenger requests on the service's looper. Each message's sender is checked
 * first; then MessageActionFactory picks an action by the what code and runs it with the
 * application context.
 */
package jp.co.quarorex.sppm.messenger;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

/**
 * メッセンジャーハンドラ
 */
class MessengerHandler extends Handler {
	final MessengerService svc;
	/** コンストラクタ */
	MessengerHandler(MessengerService svc, Looper looper) {
		super(looper);
		this.svc = svc;
	}
	
	@Override
    public void handleMessage(Message msg) {
		if (!isVerifiedSender(msg)) {
			return;
		}
		MessageAction action = MessageActionFactory.create(msg.what);
		// An unknown code has no action and is ignored.
		if (action == null) {
			return;
		}
		action.handle(svc.getApplicationContext(), msg, this);
    }

	/** 送信元UIDのパッケージの署名を確認する */
	private boolean isVerifiedSender(Message msg) {
		// sendingUid is filled in only from API 22 (LOLLIPOP_MR1), so older versions accept every
		// sender.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
			return true;
		}
		// Messages from this app's own uid skip the signature check.
		if (msg.sendingUid == Process.myUid()) {
			return true;
		}
		String[] packages = svc.getPackageManager().getPackagesForUid(msg.sendingUid);
		if (packages == null) {
			return false;
		}
		// Several packages can share one uid; a single passing package is enough to accept the
		// message.
		for (String pkg : packages) {
			if (SignatureVerifier.isTrustedPackage(svc, pkg)) {
				return true;
			}
		}
		return false;
	}
}
