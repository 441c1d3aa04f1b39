/*
 * Reports message open and confirm status to the server on a background worker. sendCommand makes
 * sure the app is in its foreground mode and starts the service with a connecttype extra.
 * onHandleIntent then sends either the open or the confirm report, and the result of each post
 * decides the next stored state. A null or unrecognized type is ignored.
 */
package jp.co.quarorex.sppm.message;

import android.content.Context;
import android.content.Intent;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm_setup.BaseIntentService;

public class MessageNotifyService extends BaseIntentService {

    private static final String EXTRA_CONNECTION_TYPE = "connecttype";

    public MessageNotifyService() {
        super("MessageNotifyService");
    }

    private void sendConfirm() {
        DeliveryMessageDao dao = new DeliveryMessageDao(this);
        String messageId = dao.getFirstIdByConfirmState("confirmed");
        postConfirm(this, messageId);
    }

    private void sendOpen() {
        DeliveryMessageDao dao = new DeliveryMessageDao(this);
        String messageIds = dao.getIdsByOpenState("open");
        postOpen(this, messageIds);
    }

    private synchronized void postConfirm(Context context, String messageId) {
        // Only the first confirmed message is posted. A success result moves confirmed to
        // confirmed_send; any other result puts it back to unconfirmed, so a later confirm in the
        // dialog sends it again.
        String resultString = new DeliveryConfirmPost(context, messageId)
                .post()
                .getPostUrl();
        DeliveryMessageDao dao = new DeliveryMessageDao(context);
        if ("success".equals(resultString)) {
            dao.updateConfirmState("confirmed", "confirmed_send");
        } else {
            dao.updateConfirmState("confirmed", "unconfirmed");
        }
    }

    private synchronized void postOpen(Context context, String messageIds) {
        String resultString = new ReadMessageTask(context, messageIds)
                .post()
                .getPostUrl();
        // The open ids are sent as one string. On failure they stay in the open state, so the next
        // open command posts them again.
        if ("success".equals(resultString)) {
            new DeliveryMessageDao(context).updateOpenState("open", "open_send");
        }
    }

    /** コマンド送出
     * @param context コンテキスト
     * @param connectionType 種類
     */
    public static void sendCommand(Context context, String connectionType) {
        if (!PolicyUtils2.shouldRestartForeground(context)) {
            PolicyUtils2.startForegroundByMode(context);
        }
        Intent intent = new Intent(context, MessageNotifyService.class);
        intent.putExtra(EXTRA_CONNECTION_TYPE, connectionType);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String connectType = intent.getStringExtra(EXTRA_CONNECTION_TYPE);
        if (connectType != null) {
            if ("open".equals(connectType)) {
                sendOpen();
            } else if ("confirm".equals(connectType)) {
                sendConfirm();
            }
        }
    }
}
