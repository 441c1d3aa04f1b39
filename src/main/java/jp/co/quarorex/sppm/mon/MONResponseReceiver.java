package jp.co.quarorex.sppm.mon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util.Logger;
import jp.co.quarorex.sppm.preferences.MonLinkagePreferences;

/**
 * バックアップアプリからの応答を受信するレシーバ。
 * MONデータの受信完了を受けると送信済みを保存し、以降のポリシー適用時の再送を止める。
 */
public class MONResponseReceiver extends BroadcastReceiver {

    /** MONデータの受信完了 */
    static final String ACTION_BACKUP_COMPLETED = "jp.co.quarorex.sppm.mon.BACKUP_COMPLETED";
    /** 応答の送信元が持つ署名レベルのデータ交換権限 */
    static final String PERMISSION_DATA_EXCHANGE = "jp.co.quarorex.sppm.permission.DATA_EXCHANGE";

    public MONResponseReceiver() {

    }

    /**
     * レシーバを登録します。データ交換権限を持つアプリからの応答だけを受け取る。
     *
     * @param context コンテキスト
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter(ACTION_BACKUP_COMPLETED);
        context.registerReceiver(this, filter, PERMISSION_DATA_EXCHANGE, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_BACKUP_COMPLETED.equals(intent.getAction())) {
            return;
        }
        // データ送信済みの状態を保存
        MonLinkagePreferences prefs = new MonLinkagePreferences(context);
        prefs.setSendCompletedMonData(true);
        prefs.commit2();
        Logger.info("MON data completed");
    }
}
