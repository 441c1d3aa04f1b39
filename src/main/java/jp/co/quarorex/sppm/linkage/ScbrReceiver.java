package jp.co.quarorex.sppm.linkage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;

/**
 * {@value AVNOTIFY} などを受信し、ScbrService に処理を要求するレシーバー
 */
public class ScbrReceiver extends BroadcastReceiver {

    private static final String AVNOTIFY = "jp.co.bbss.android.security.viruswall.ACTION_AV_NOTIFY";
    /** アプリがフォアグラウンドになったことを示すACTION */
    private static final String FOREGROUNDED = "jp.co.quarorex.sppm_setup.APP.FOREGROUNDED";

    public ScbrReceiver() {
    }

    /**
     * 受信したIntentから ScbrService に渡すアクションを決める。
     * AVNOTIFY は type が 1 の場合にマルウェア検知、それ以外は状態通知とする。
     * Android 8 未満の BOOT_COMPLETED と FOREGROUNDED はマルウェア検知とする。
     */
    private String resolveAction(Intent intent, String action) {
        if (AVNOTIFY.equals(action)) {
            if (intent.getIntExtra("type", -1) != 1) {
                return ScbrService.Action.NOTIFY_STATE;
            }
            return ScbrService.Action.DETECT_MALWARE;
        } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Intent.ACTION_BOOT_COMPLETED.equals(action)) || FOREGROUNDED.equals(action)) {
            return ScbrService.Action.DETECT_MALWARE;
        } else {
            return null;
        }
    }

    /** {@value AVNOTIFY} を受信するよう登録する */
    public void registerAvReceiver(final Context context) {
        final IntentFilter filter = new IntentFilter(AVNOTIFY);
        context.registerReceiver(this, filter);
    }

    public void registerForegroundReceiver(final Context context) {
        final IntentFilter filter = new IntentFilter(FOREGROUNDED);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String intentAction = intent.getAction();
        if (FOREGROUNDED.equals(intentAction)) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }

        final DevicePolicyController deviceController = new DevicePolicyController(context);
        if (!deviceController.isAdminActive()) {
            return;
        }

        final LinkagePolicy linkagePolicy = PolicyUtils2.getLinkagePolicy(context);
        if ((linkagePolicy == null) || !linkagePolicy.isLinkageScbr()) {
            return;
        }

        final String action = resolveAction(intent, intentAction);
        if (action == null) {
            return;
        }

        ScbrService.startWithAction(context, action);
    }

}
