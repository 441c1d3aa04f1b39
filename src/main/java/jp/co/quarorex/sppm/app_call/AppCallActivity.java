/*
 * Wakes the screen, shows the app-call notice over the lock screen, and starts the policy's target
 * app when the user confirms. onCreate takes a screen-bright wake lock. Each onResume replaces any
 * shown AppCallDialog with a fresh one built from the AppCallPolicy texts. The dialog's positive
 * button calls back into launchTargetApp, which launches the target and finishes. The wake lock is
 * released at whichever comes first of user interaction, finish or onDestroy, and the back key is
 * swallowed so it cannot dismiss the notice.
 */
package jp.co.quarorex.sppm.app_call;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.device_control.AppCallPolicy;

/**
 * AppCallServiceから起動されるAppCallの時間になったことを通知、及び対象アプリの起動を行うActivity
 * ・画面を点灯させる
 * ・通知ダイアログを表示
 * ・対象アプリの起動
 */
public class AppCallActivity extends FragmentActivity implements TargetLauncher {

    /**
     * Held from onCreate until the first user interaction, finish() or onDestroy, whichever comes
     * first.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acquireWakeLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SHOW_WHEN_LOCKED lets the notice appear above the keyguard; it is set on each resume,
        // before the dialog is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // ダイアログ表示
        AppCallPolicy policy = PolicyUtils2.getAppCallPolicy(this);
        String title = policy.getDialogTitle();
        String message = policy.getDialogMessage();
        String positiveLabel = policy.getDialogPositiveButtonText();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Removing the earlier dialog by its tag in the same transaction keeps a single notice on
        // screen when the activity resumes again, e.g. after the screen was turned off and on.
        Fragment previous = manager.findFragmentByTag("AppCallDialog");
        if (previous != null) {
            transaction.remove(previous);
        }
        AppCallDialog dialog = AppCallDialog.newInstance(title, message, positiveLabel);
        transaction.add(dialog, "AppCallDialog");
        transaction.commit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Backキーイベント無効化
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the press (ACTION_DOWN) of Back is consumed; other keys and Back's ACTION_UP go
            // on to the default handling.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * ユーザー操作時にWakeLockを解放する
     */
    public void onUserInteraction() {
        super.onUserInteraction();

        // The isHeld check lets the three release sites run in any order: after a touch releases
        // the lock, finish() and onDestroy() skip the release.
        if(wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if(wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        if(wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    /**
     * WakeLock取得
     */
    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired,
        // and ON_AFTER_RELEASE keeps it lit briefly after release. The acquire has no timeout, so
        // the lock stays held until one of the release sites runs.
        int flag = PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE;
        wakeLock = powerManager.newWakeLock(flag, "Wake");
        wakeLock.acquire();
    }

    @Override
    public void launchTargetApp() {
        String packageName = PolicyUtils2.getAppCallPolicy(this).getTargetPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Stopping any background process of the target first makes the launch start it in a
            // new process rather than bring back a cached one.
            activityManager.killBackgroundProcesses(packageName);

            PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (null != intent) {
                // The launch intent is turned into a MAIN/LAUNCHER start. A null intent, meaning
                // the package is absent or has no launcher activity, gets the second error toast
                // instead.
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, getString(2131755467, packageName), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, getString(2131755468, packageName), Toast.LENGTH_LONG).show();
            }
        } else {
            // パッケージ名が空白の場合はエラーメッセージ通知
            Toast.makeText(this, getString(2131755466), Toast.LENGTH_LONG).show();
        }
        // Reached after each of the outcomes above (launch, missing activity, no launch intent,
        // empty package), so the notice activity closes after the button press.
        finish();
    }
}
