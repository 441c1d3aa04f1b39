package jp.co.quarorex.sppm.messenger;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/** メッセージに対するアクションインターフェース */
public interface MessageAction {
	/**
	 * メッセージを扱う.
	 * @param context コンテキスト
	 * @param message メッセージ
	 * @param handler ハンドラ
	 */
	void handle(Context context, Message message, Handler handler);
}
