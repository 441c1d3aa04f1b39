/*
 * Static helpers for the push token. They register a token with the server on a background thread,
 * report registration or removal through C2dmRegistrationPost, subscribe to fixed FCM topics, and
 * unregister. The registered flags in PushInfoPrefs change only after the server answers HTTP 200.
 */
package jp.co.quarorex.sppm.c2dm;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import app.util.Logger;

import java.net.HttpURLConnection;

import jp.co.quarorex.sppm.preferences.PushInfoPrefs;

/**
 * C2Dm周りのヘルパークラス
 *
 */
class C2dmHelper {
    private static final String[] TOPICS = {"global"};

    /**
     * 登録作業を行う。
     * サーバ登録のスレッドを起動するのみで、処理の終了を待たずに返る
     */
    static void registerAsync(Context context, String appid) {
        // Returns at once. TokenRegistrationTask then does the POST, stores the state and
        // subscribes to the topics.
        Thread thread = new Thread(new TokenRegistrationTask(context, appid));
        thread.start();
    }

    /**
     * 登録情報をサーバに送信する
     */
    static boolean sendRegistration(Context context, String appId, boolean gcmRegister) {
        C2dmRegistrationPost post = new C2dmRegistrationPost(context, appId, gcmRegister);

        // Only HTTP 200 counts as success; every other status gives false.
        return post.post().getStatus() == HttpURLConnection.HTTP_OK;
    }

    /**
     * トピックをサブスクライブ
     */
    static void subscribeTopics() {
        final FirebaseMessaging fcm = FirebaseMessaging.getInstance();
        for (String topic : TOPICS) {
            fcm.subscribeToTopic(topic);
        }
    }

    /**
     * 登録解除を行う
     */
    static void unregister(Context context, String appId) {
        try {
            // The instance ID is deleted on its own thread, which is not awaited, so it runs
            // alongside the server notice below.
            Thread thread = new Thread(new TokenDeleteTask());
            thread.start();

            PushInfoPrefs pushInfo = new PushInfoPrefs(context);
            // The stored token is cleared and committed even if the server notice fails; only the
            // registered flags depend on the answer. Exceptions from any step are caught and
            // logged, so callers never see a failure.
            pushInfo.clearPushToken();

            // サーバへの解除通知に成功した場合のみ登録済みフラグをクリア
            if (sendRegistration(context, appId, false)) {
                pushInfo.setRegisteredGcm(false);
                pushInfo.setRegisteredFcm(false);
            }
            pushInfo.commit2();
        } catch (Exception e) {
            Logger.debugWithError("Failed to complete token remove", e);
        }
    }

}
