package jp.co.quarorex.sppm.mon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.Logger;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm_setup.BaseIntentService;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * MON連携サービス。
 * 管理者の有効化/解除、ポリシーの変更、ポリシー復元の可否をバックアップアプリ
 * (jp.co.quarorex.sppm.mon.backup) へブロードキャストで通知する。
 * バックアップアプリが未インストールの場合は何も送らない。
 */
public class PolicyRestoreService extends BaseIntentService {

    /** バックアップアプリのパッケージ名 */
    static final String MON_PACKAGE = "jp.co.quarorex.sppm.mon.backup";

    /** 管理者が有効になった */
    public static final String ACTION_ACTIVATE_ADMIN = "jp.co.quarorex.sppm.mon.ACTIVATE_ADMIN";
    /** ポリシーが変更された */
    static final String ACTION_POLICY_CHANGED = "jp.co.quarorex.sppm.mon.POLICY_CHANGED";
    /** ポリシーの復元を許可する */
    static final String ACTION_ENABLE_RESTORE = "jp.co.quarorex.sppm.mon.ENABLE_RESTORE";
    /** ポリシーの復元を禁止する */
    static final String ACTION_DISABLE_RESTORE = "jp.co.quarorex.sppm.mon.DISABLE_RESTORE";

    /**
     * The restore state last handed to the service in this process; null until the first
     * enable()/disable(). enable() and disable() only start the service when the state changes, so
     * the periodic policy check does not repeat the notice. SppmWatchReceiver clears it when the
     * backup app is installed, so that the app gets the state again.
     */
    static Boolean restoreEnabled;

    public PolicyRestoreService() {
        super("PolicyRestoreService");
    }

    /**
     * 指定したアクションでサービスを開始する。
     */
    public static void startWithAction(final Context context, final String action) {
        start(context, action);
    }

    /**
     * 指定したアクションでサービスを開始する。開始できた場合はtrueを返す。
     */
    private static boolean start(final Context context, final String action) {
        final Intent intent = new Intent(context, PolicyRestoreService.class);
        intent.setAction(action);
        try {
            context.startService(intent);
            return true;
        } catch (IllegalStateException e) {
            // バックグラウンドからの起動が許可されていない
            Logger.warnWithError("PolicyRestoreService not started: " + action, e);
            return false;
        }
    }

    /**
     * ポリシーの変更をバックアップアプリへ通知する。
     */
    public static void notifyPolicyChanged(final Context context) {
        startWithAction(context, ACTION_POLICY_CHANGED);
    }

    /**
     * ポリシーの復元を許可する。
     */
    public static void enable() {
        setRestoreEnabled(true);
    }

    /**
     * ポリシーの復元を禁止する。
     */
    public static void disable() {
        setRestoreEnabled(false);
    }

    private static synchronized void setRestoreEnabled(final boolean enabled) {
        if (restoreEnabled != null && restoreEnabled == enabled) {
            return;
        }
        if (start(SppmApplication.getAppContext(),
                enabled ? ACTION_ENABLE_RESTORE : ACTION_DISABLE_RESTORE)) {
            restoreEnabled = enabled;
        }
    }

    /**
     * アクションをそのままバックアップアプリへブロードキャストする。
     */
    @Override
    protected void onHandleIntent(final Intent intent) {
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (!PolicyUtils2.isPackageInstalled(this, MON_PACKAGE)) {
            Logger.debug("MON not installed: " + action);
            return;
        }
        final Intent notice = new Intent(action);
        notice.setPackage(MON_PACKAGE);
        sendBroadcast(notice);
        Logger.info("MON notified: " + action);
    }
}
