package jp.co.quarorex.sppm.device_control.password;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.ExtraPassPolicy;
import jp.co.quarorex.sppm.device_control.PassPolicy;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import jp.co.quarorex.sppm.preferences.PasswordInfo;
import jp.co.quarorex.sppm.preferences.PasswordResetState;

/**
 * パスワードポリシー（種類、有効期限、未設定猶予、リセット）の判定と適用。
 * boolean isPom は POM_ 側の値と PasswordInfo の pom_ キーを選びます。
 */
public final class PasswordPolicyUtils {

    /** 有効期限が近いとみなす期間 */
    private static final long NEAR_EXPIRE_PERIOD = TimeUnit.DAYS.toMillis(7);

    private PasswordPolicyUtils() {
    }

    /**
     * 現在のパスワードの種類がポリシーの値と一致するか。
     */
    public static boolean isQualityMatch(DevicePolicyController controller, int policyQuality) {
        return controller.getPasswordQualityLevel() == PasswordQuality.fromInt(policyQuality);
    }

    /**
     * パスワード変更期限を計算します。
     *
     * @param changeTime 最後に変更した時刻 (0 は記録なし)
     * @return 期限 (0 は期限なし)
     */
    public static long calcPasswordChangeDeadline(Context context, long changeTime) {
        return calcPasswordChangeDeadlineFor(context, changeTime, false);
    }

    public static long calcPasswordChangeDeadlineFor(Context context, long changeTime, boolean isPom) {
        PassPolicy policy = PolicyUtils2.getPassPolicy(context);
        if (policy == null || changeTime <= 0) {
            return 0;
        }
        int limit = policy.getPasswordChangeLimit(isPom);
        if (limit <= 0) {
            return 0;
        }
        Calendar calendar = PolicyUtils2.getJapanCalendar();
        calendar.setTimeInMillis(changeTime);
        switch (policy.getPasswordChangeUnit(isPom)) {
            case PassPolicy.PASS_UNIT_MONTH:
                calendar.add(Calendar.MONTH, limit);
                break;
            case PassPolicy.PASS_UNIT_DAY:
                calendar.add(Calendar.DAY_OF_MONTH, limit);
                break;
            default:
                return 0;
        }
        return calendar.getTimeInMillis();
    }

    /**
     * パスワードの有効期限が切れているか。
     */
    public static boolean isPasswordChangeDue(Context context) {
        return isPasswordChangeDueFor(context, false);
    }

    public static boolean isPasswordChangeDueFor(Context context, boolean isPom) {
        long deadline = new PasswordInfo(context).getPasswordExpirationTimeout(isPom);
        return deadline > 0 && System.currentTimeMillis() >= deadline;
    }

    /**
     * 有効期限前で、期限が近いか（ロックしない警告の対象か）。警告文がなければ false。
     */
    public static boolean isPasswordChangeDueNoLock(Context context, boolean isPom) {
        PassPolicy policy = PolicyUtils2.getPassPolicy(context);
        if (policy == null || TextUtils.isEmpty(policy.getNearExpiredMessage(isPom))) {
            return false;
        }
        long deadline = new PasswordInfo(context).getPasswordExpirationTimeout(isPom);
        long now = System.currentTimeMillis();
        return deadline > 0 && now < deadline && now >= deadline - NEAR_EXPIRE_PERIOD;
    }

    /**
     * パスワードがポリシーを満たさない状態で、未設定猶予時間 (no_password_enable_time, 時間)
     * を過ぎたか。初めて呼ばれたときに猶予の期限を記録します。
     */
    public static boolean needsPasswordReminder(Context context, DevicePolicyController controller, boolean isPom) {
        ExtraPassPolicy extra = PolicyUtils2.getExtraPassPolicy(context);
        if (extra == null || extra.getNoPasswordEnableTime() <= 0 || !controller.isAdminActive()) {
            return false;
        }
        PasswordInfo info = new PasswordInfo(context);
        long timeout = info.getNoPasswordEnableTimeout(isPom);
        long now = System.currentTimeMillis();
        if (timeout <= 0) {
            info.setNoPasswordEnableTimeout(now + TimeUnit.HOURS.toMillis(extra.getNoPasswordEnableTime()), isPom);
            info.commit2();
            return false;
        }
        return now >= timeout;
    }

    /**
     * パスワード設定画面（設定アプリの ChooseLock / ConfirmLock 画面）が前面にあるか。
     */
    public static boolean isLockScreenForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        if (top == null) {
            return false;
        }
        String className = top.getClassName();
        return className.contains("ChooseLock") || className.contains("ConfirmLock");
    }

    /**
     * 保留中のパスワードリセットを実行します。
     * <ul>
     * <li>ロック用パスワード (DEVICE_LOCK_PASSWORD) があり、ロック中でまだリセットしていなければ
     * それに、アンロック後でリセット済みならアンロック用パスワード (DEVICE_UNLOCK_PASSWORD) に戻す。</li>
     * <li>ポリシーのリセットパスワード (RESET_PASS) があればそれに変え、リセットステージにする。</li>
     * </ul>
     */
    public static void enforcePasswordReset(Context context) {
        DevicePolicyController controller = new DevicePolicyController(context);
        if (!controller.isAdminActive()) {
            return;
        }

        LockPreferences lockPrefs = new LockPreferences(context);
        if (!TextUtils.isEmpty(lockPrefs.getLockPassword())) {
            boolean locked = new LockStateManager(context).isLockedState();
            boolean alreadyReset = PasswordResetState.PASSWORD_RESET.equals(lockPrefs.getPasswordResetState());
            if (locked && !alreadyReset) {
                controller.resetPassword(lockPrefs.getLockPassword(), 0);
            } else if (!locked && alreadyReset) {
                controller.resetPassword(lockPrefs.getUnlockPassword(), 0);
            }
        }

        PasswordInfo info = new PasswordInfo(context);
        String resetPassword = info.getResetPassword();
        if (!TextUtils.isEmpty(resetPassword)) {
            if (controller.resetPassword(resetPassword, 0)) {
                info.setResetStage(PassPolicy.PASSWORD_RESET_STAGE.RESET);
            }
            info.clearResetPassword();
            info.commit2();
        }
    }
}
