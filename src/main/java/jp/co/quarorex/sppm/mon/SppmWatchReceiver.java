package jp.co.quarorex.sppm.mon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.PatternMatcher;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.MonLinkagePreferences;

/**
 * バックアップアプリ (jp.co.quarorex.sppm.mon.backup) のパッケージ監視レシーバ。
 * インストール時は管理者の状態と復元の可否を改めて通知し、
 * 削除・データ消去時はMONデータの送信済みの状態をリセットして再送させる。
 */
public class SppmWatchReceiver extends BroadcastReceiver {

    public SppmWatchReceiver() {

    }

    /**
     * パッケージイベントのレシーバを登録します
     *
     * @param context コンテキスト
     */
    public void registerPackageReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
        filter.addDataScheme("package");
        filter.addDataSchemeSpecificPart(PolicyRestoreService.MON_PACKAGE, PatternMatcher.PATTERN_LITERAL);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        if (action == null || data == null
                || !PolicyRestoreService.MON_PACKAGE.equals(data.getSchemeSpecificPart())) {
            return;
        }
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
            // 復元の可否は次のポリシーチェックで改めて通知する
            synchronized (PolicyRestoreService.class) {
                PolicyRestoreService.restoreEnabled = null;
            }
            if (new DevicePolicyController(context).isAdminActive()) {
                PolicyRestoreService.startWithAction(context, PolicyRestoreService.ACTION_ACTIVATE_ADMIN);
            }
        } else if ((Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing)
                || Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action)) {
            // データ送信済みの状態をリセット
            MonLinkagePreferences prefs = new MonLinkagePreferences(context);
            prefs.setSendCompletedMonData(false);
            prefs.commit2();
        }
    }
}
