package jp.co.quarorex.sppm.mon;

import android.content.Context;
import android.content.Intent;

import app.util.Logger;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.preferences.PolicyBundles;
import jp.co.quarorex.sppm_setup.BaseIntentService;

/**
 * MONデータの配信サービス。
 * 設定情報一覧 (PolicyBundles.collectBundles) をバックアップアプリへブロードキャストする。
 * 受信完了はバックアップアプリからの応答 (MONResponseReceiver) で記録される。
 */
public class MONDataBroadcastService extends BaseIntentService {

    /** バックアップデータの送信 */
    static final String ACTION_BACKUP_DATA = "jp.co.quarorex.sppm.mon.BACKUP_DATA";
    /** 設定一覧のバンドル (PreferenceInfoTypeの名前をキーとしたバンドル) */
    static final String EXTRA_DATA = "jp.co.quarorex.sppm.mon.extra.DATA";

    public MONDataBroadcastService() {
        super("MONDataBroadcastService");
    }

    /**
     * サービス実行
     * @param context context
     */
    public static void send(final Context context) {
        final Intent intent = new Intent(context, MONDataBroadcastService.class);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // バックグラウンドからの起動が許可されていない
            Logger.warnWithError("MONDataBroadcastService not started", e);
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (!PolicyUtils2.isPackageInstalled(this, PolicyRestoreService.MON_PACKAGE)) {
            Logger.debug("MON not installed");
            return;
        }
        final Intent data = new Intent(ACTION_BACKUP_DATA);
        data.setPackage(PolicyRestoreService.MON_PACKAGE);
        data.putExtra(EXTRA_DATA, PolicyBundles.collectBundles(this));
        sendBroadcast(data);
        Logger.info("MON data sent");
    }
}
