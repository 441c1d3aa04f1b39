/*
 * Answers a client by sending the stored group key to the client's reply Messenger, in a bundle
 * under SPPM_GRP_KEY.
 */
package jp.co.quarorex.sppm.messenger;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

/**
 * グループキーを返信する.
 */
public class GroupKeyReplyHandler implements MessageAction {

	@Override
	public void handle(Context context, Message message, Handler handler) {
		// The reply carries what code 1, the same code MessageActionFactory maps to this handler.
		Message replyMsg = Message.obtain(handler, 1);
		try {
			Messenger client = message.replyTo;
			// Without replyTo nothing is sent; send failures such as a dead client are printed and
			// dropped.
			if (client != null){
				// グループキーを取得して送信する
				DeviceInfoPrefs prefs = new DeviceInfoPrefs(context);
				Bundle bundle = new Bundle();
				bundle.putString("SPPM_GRP_KEY", prefs.getGroupKey());
				replyMsg.setData(bundle);
				client.send(replyMsg);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
