/*
 * Receiver for user background and foreground broadcasts. It locks when this user goes to the
 * background and releases the lock when the user returns. register and unregister are synchronized
 * and made idempotent by the registered flag.
 */
package jp.co.quarorex.sppm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util.Logger;
import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.LockTrigger;

/**
 * スイッチユーザー
 */
public class UserSwitchReceiver extends BroadcastReceiver {
    private volatile boolean registered = false;

    // ブロードキャストレシーバーの登録
    public synchronized void register(Context context) {
        if (registered)
            return;

        // Set before registering, so a registration that throws still leaves the flag true, and
        // later register calls do nothing.
        registered = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_BACKGROUND);
        filter.addAction(Intent.ACTION_USER_FOREGROUND);
        try {
            context.registerReceiver(this, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ブロードキャストレシーバーの解除
    public synchronized void unregister(Context context) {
        if (!registered)
            return;

        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when unregisterReceiver throws, so a later register call registers again.
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("Receive Switch User");

        LockStateManager lockStateManager = new LockStateManager(context);
        // Any action other than ACTION_USER_BACKGROUND takes the release branch.
        if (intent.getAction().equals(Intent.ACTION_USER_BACKGROUND)) {

            // ★ユーザー切り替え
            PolicyUtils2.writeLog(context, "3055", "");
            // ロック実行
            lockStateManager.forceLock(LockTrigger.ADD_USER);
        } else {
            // ロック解除
            lockStateManager.releaseLock();

            // ★ユーザー切り替え
            PolicyUtils2.writeLog(context, "3056", "");

            //
            // ★非同期スレッド版
            //
            Runnable task = new ReportUserSwitchTask(this, context);

            // The pending-log upload runs on a new thread, off the thread that delivers the
            // broadcast.
            new Thread(task).start();
        }
    }
}
