package jp.co.quarorex.sppm.device_control.password;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.password.check.PasswordCheckFactory;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

/**
 * パスワードポリシーのチェックを実行し、結果に応じて警告ダイアログを開くか端末をロックします。
 * プロファイルオーナーでは親プロファイル側も（POM_ 側の値で）チェックします。
 */
public class PasswordPolicyService extends Service {

    /**
     * ライセンスキーがあればチェックを開始します。
     *
     * @param foregroundRunning フォアグラウンドサービスが動作中か。Android O 以降で動作中でなければ
     *                          サービスを起動できないため、呼び出し元のプロセスでチェックだけを行う。
     */
    public static void start(final Context context, boolean foregroundRunning) {
        if (TextUtils.isEmpty(new DeviceInfoPrefs(context).getLicenseKey())) {
            return;
        }
        if (foregroundRunning || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(new Intent(context, PasswordPolicyService.class));
        } else {
            final Context appContext = context.getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkPolicy(appContext);
                }
            }).start();
        }
    }

    static void checkPolicy(Context context) {
        DevicePolicyController controller = new DevicePolicyController(context);
        boolean profileOwnerOverN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && controller.isProfileOwner();
        if (profileOwnerOverN) {
            if (handleResult(context, PasswordCheckFactory.create(context, false, true).getResult(), true, true)) {
                return;
            }
        }
        handleResult(context, PasswordCheckFactory.create(context, false, false).getResult(), profileOwnerOverN, false);
    }

    /**
     * @return ダイアログを開いたかロックした場合 true
     */
    private static boolean handleResult(Context context, PasswordCheckResult result,
            boolean profileOwnerOverN, boolean parent) {
        switch (result) {
            case WEAK:
                PasswordDialogLauncher.showPasswordAlertFull(context, PasswordState.WEAK, profileOwnerOverN, parent);
                return true;
            case EXPIRED:
                PasswordDialogLauncher.showPasswordAlertFull(context, PasswordState.EXPIRE, profileOwnerOverN, parent);
                return true;
            case RESET_PASSWORD:
                PasswordDialogLauncher.showPasswordAlertFull(context, PasswordState.RESET, profileOwnerOverN, parent);
                return true;
            case REQUIRE_LOCK:
                new LockStateManager(context).lockWith(LockTrigger.NO_PASSWORD_ENABLE_TIMEOUT_DPM);
                return true;
            default:
                return false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    checkPolicy(PasswordPolicyService.this);
                } finally {
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
