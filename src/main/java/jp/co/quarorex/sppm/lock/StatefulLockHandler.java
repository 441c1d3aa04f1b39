/*
 * Lock handler tied to a given LockState. lock runs only when the stored state counts as locked
 * and unlock only when it does not, and each returns false otherwise. Both show the foreground
 * notification, start AlertsDialog with an empty action, apply restrictions unless the user is
 * locked, and handle the stored lock password. Both then reapply flags through LockFlagApplier and
 * open LockMessageDialogBaseActivity with the state and a password-reset flag. On company-owned
 * managed profiles they also notify the work profile client.
 */
package jp.co.quarorex.sppm.lock;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.app_control.PolicyRepository;
import jp.co.quarorex.sppm.comp.CompWpClient;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.keyguard.LockFlagApplier;
import jp.co.quarorex.sppm.device_control.password.PasswordPolicyUtils;
import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import jp.co.quarorex.sppm.preferences.PasswordResetState;
import jp.co.quarorex.sppm_setup.ActivityLauncher;
import jp.co.quarorex.sppm_setup.SppmApplication;

@TargetApi(Build.VERSION_CODES.O)
public class StatefulLockHandler implements LockHandler {

  /**
   * The state this handler was built for. It selects the password handling and is passed to the
   * message activity and the work profile client. Only the stored state, not this field, gates
   * lock and unlock.
   */
  private LockState lockState;

  public StatefulLockHandler(LockState lockState) {
    this.lockState = lockState;
  }

  /**
   * <p>
   * 解除ハンドラ<br>
   * 個別で解除する機能の中身<br>
   * 個別ハンドラ
   * </p>
   */
  @Override
  public boolean unlock(Context context) {
    LockStateManager lm = new LockStateManager(context);
    // The gate reads the stored state, not lockState. Unlock proceeds only when isLockedState is
    // false, for example UNLOCKED, so the stored state must already be released.
    if (lm.isLockedState()) {
      return false;
    }

    PolicyUtils2.showForegroundNotification(context);

    //アラートダイアログ抑制
    Intent dialogIntent = new Intent(context, AlertsDialog.class);
    dialogIntent.setAction("");
    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    new ActivityLauncher(context).startActivity(dialogIntent);

    // Unless the user is still locked (direct boot), restrictions from policy 1 are reapplied;
    // otherwise the unlock is registered with the application to run after boot completes.
    if (!PolicyUtils2.isUserLocked(context)) {
      DevicePolicyController controller = new DevicePolicyController(context);
      PolicyRepository repository = new PolicyRepository(context);
      controller.applyAllRestrictions(repository.loadPolicy(1L));
    } else {
      ((SppmApplication) context.getApplicationContext()).registerDomLock(LockAction.UNLOCK);
    }

    LockPreferences prefs = new LockPreferences(context);

    // パスワード設定していない場合は何もしない
    boolean passwordReset = false;
    // Password work runs only when a lock password is stored and lockState is neither
    // LOCKED_BY_CHANGE_SIM nor LOCKED_BY_NO_PASSWORD_ENABLE_TIMEOUT_DPM; otherwise passwordReset
    // stays false.
    if (!TextUtils.isEmpty(prefs.getLockPassword())) {
      // パスワード戻し
      if (lockState != LockState.LOCKED_BY_CHANGE_SIM
          && lockState != LockState.LOCKED_BY_NO_PASSWORD_ENABLE_TIMEOUT_DPM) {
        prefs.getUnlockPassword();
        PasswordPolicyUtils.enforcePasswordReset(context);
        // After the reset, the state returns to NO_PASSWORD_RESET and both stored passwords are
        // cleared; commit2 persists these changes together.
        prefs.setPasswordResetState(PasswordResetState.NO_PASSWORD_RESET);
        prefs.clearLockPassword();
        prefs.clearUnlockPassword();
        prefs.commit2();
        passwordReset = true;
      }
    }

    LockFlagApplier.applyPolicy(context);

    // ロック時のメッセージ表示
    Intent intent = new Intent(context, LockMessageDialogBaseActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
    // The LockState and PasswordResetState extras tell the activity which state applies and
    // whether a reset ran; unlike lock, unlock also passes WindowPosition 1.
    intent.putExtra("LockState", lockState);
    intent.putExtra("WindowPosition", 1);
    intent.putExtra("PasswordResetState", passwordReset);
    context.startActivity(intent);

    // COMPオーナーアプリ設定時のロック解除連携
    DevicePolicyController controller = new DevicePolicyController(context);
    // On a company-owned managed profile the work profile side is asked to release its lock. A
    // null client skips this, and a RemoteException is only printed, so unlock still returns true.
    if (controller.isCompanyOwnedManagedProfile()) {
      CompWpClient client = CompWpClient.connect(context);
      if (client != null) {
        try {
          client.releaseLock();
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    }

    return true;
  }

  @Override
  public boolean lock(Context context) {
    LockStateManager lm = new LockStateManager(context);
    // lock proceeds only when the stored state counts as locked, so that state must be set, for
    // example by lockWith, before this runs.
    if (!lm.isLockedState()) {
      return false;
    }

    PolicyUtils2.showForegroundNotification(context);

    //アラートダイアログ抑制
    Intent dialogIntent = new Intent(context, AlertsDialog.class);
    dialogIntent.setAction("");
    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    new ActivityLauncher(context).startActivity(dialogIntent);

    // While the user is locked (direct boot) the app restriction lock policy is not applied.
    if (!PolicyUtils2.isUserLocked(context)) {
      RestrictAppLockPolicy.apply(context);
    }

    LockPreferences prefs = new LockPreferences(context);
    boolean passwordReset = false;
    // The same exclusions as unlock apply. A stored password with any other lockState forces a
    // reset and records PASSWORD_RESET; otherwise NO_PASSWORD_RESET is written, so lock always
    // rewrites the flag. Unlike unlock, the stored passwords are kept.
    if (!TextUtils.isEmpty(prefs.getLockPassword())
        && lockState != LockState.LOCKED_BY_CHANGE_SIM
        && lockState != LockState.LOCKED_BY_NO_PASSWORD_ENABLE_TIMEOUT_DPM) {
      PasswordPolicyUtils.enforcePasswordReset(context);
      prefs.setPasswordResetState(PasswordResetState.PASSWORD_RESET);
      prefs.commit2();
      passwordReset = true;
    } else {
      prefs.setPasswordResetState(PasswordResetState.NO_PASSWORD_RESET);
      prefs.commit2();
    }

    LockFlagApplier.applyPolicy(context);

    // ロック時のメッセージ表示
    Intent intent = new Intent(context, LockMessageDialogBaseActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
    intent.putExtra("LockState", lockState);
    intent.putExtra("PasswordResetState", passwordReset);
    context.startActivity(intent);

    // COMPオーナーアプリ設定時のロック連携
    DevicePolicyController controller = new DevicePolicyController(context);
    if (controller.isCompanyOwnedManagedProfile()) {
      CompWpClient client = CompWpClient.connect(context);
      if (client != null) {
        try {
          // The trigger matching lockState is sent to the work profile client. A RemoteException
          // is printed and lock still returns true.
          client.handleLock(LockTrigger.fromState(lockState));
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    }

    return true;
  }
}
