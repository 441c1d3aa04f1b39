/*
 * Holds the current lock state, read once from LockPreferences at construction, and moves it
 * through transitions. lockWith and forceLock apply a trigger, store the returned state, and start
 * a background connection check plus a log send. releaseLock, applyPolicy, relockIfRequired and
 * transitionOnTrigger change the state without that background work. Each instance keeps its own
 * copy of the state in a field.
 */
package jp.co.quarorex.sppm.lock;

import android.content.Context;

import jp.co.quarorex.sppm.linkage.McafeeService;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import jp.co.quarorex.sppm.preferences.PasswordResetState;

public class LockStateManager {

  /**
   * Stored as the application context; ConnectionCheckRunnable reads it from a background thread.
   */
  final Context context;
  private final LockPreferences preferences;
  private LockState state;

  /**
   * 保存されたロック状態でインスタンスを生成します。
   *
   * @param context コンテキスト
   */
  public LockStateManager(Context context) {
    this.context = context.getApplicationContext();
    this.preferences = new LockPreferences(context);
    this.state = preferences.getLockState();
  }

  /**
   * 接続チェックとロック通知をバックグラウンドで開始します。
   */
  private void startBackgroundCheck() {
    // バックグラウンドで接続チェック
    Runnable t = new ConnectionCheckRunnable(this);
    (new Thread(t)).start();
    // ロック通知
    McafeeService.sendLog(context);
  }

  public boolean isTriggerAllowed(LockTrigger trigger) {
    return state.allowsTrigger(trigger);
  }
  
  public String getStateMessage() {
    return state.getMessage(context);
  }

  public String getLockMessage() {
    return preferences.getLockMsg();
  }

  public LockState getState() {
    return state;
  }

  public boolean isLockRequested() {
    return preferences.getLockCommand().equals(LockAction.LOCK);
  }

  public boolean isLockNowOnly() {
    return preferences.getLockCommand().equals(LockAction.LOCK_NOW_ONLY);
  }

  public boolean isUnlockRequested() {
    return preferences.getLockCommand().equals(LockAction.UNLOCK);
  }

  public boolean isInState(LockState value) {
    return state.equals(value);
  }

  /**
   * ロック判定処理
   * 
   * @return true:ロック false:ロックしない
   */
  public boolean isLockedState() {
    // Only the two admin disable-request REQUIRED states and UNLOCKED count as not locked. Every
    // other state counts as locked, including REQUIRED_LOCK_BY_SAFE_MODE.
    switch (state) {
      case REQUIRED_LOCK_BY_ADMIN_DISABLE_REQUEST:
      case REQUIRED_LOCK_BY_ADMIN_OF_OTHER_DISABLE_REQUEST:
      case UNLOCKED:
        return false;
      default:
        return true;
    }
  }

  /**
   * パスワードリセット状態かどうかを返します。
   */
  public boolean isPasswordReset() {

    PasswordResetState value = preferences.getPasswordResetState();
    return PasswordResetState.PASSWORD_RESET.equals(value);
  }

  /**
   * True for exactly the three REQUIRED_LOCK states. Of these, the two admin ones are not locked
   * by isLockedState, while safe mode is both required and locked.
   */
  public boolean isRequiredLock() {
    switch (state) {
      case REQUIRED_LOCK_BY_ADMIN_DISABLE_REQUEST:
      case REQUIRED_LOCK_BY_ADMIN_OF_OTHER_DISABLE_REQUEST:
      case REQUIRED_LOCK_BY_SAFE_MODE:
        return true;
      default:
        return false;
    }
  }

  /**
   * A disallowed trigger returns the state unchanged and starts no background work. Otherwise the
   * result of applyTrigger becomes the state and the check thread and log send start.
   */
  public LockState lockWith(LockTrigger trigger) {
    if (!isTriggerAllowed(trigger)) {
      return state;
    }
    state = trigger.applyTrigger(context);
    startBackgroundCheck();

    return state;
  }

  /**
   * Applies the specified trigger without checking whether it is allowed.
   */
  public LockState forceLock(LockTrigger trigger) {
    // Uses saveState rather than the applyTrigger that lockWith uses, and still starts the
    // background check.
    state = trigger.saveState(context);
    startBackgroundCheck();

    return state;
  }

  public LockState releaseLock() {
    // There is nothing to release when the state is not locked, so UNLOCKED or an admin
    // disable-request state comes back as is.
    if (!isLockedState()) {
      return state;
    }
    // The returned state is stored here, so getState reports the released value.
    state = LockTrigger.fromState(state).resolveState(context);
    return state;
  }

  public LockState applyPolicy(LockRequestType policy) {
    // The current state decides whether this policy may apply; when it may not, the state is
    // returned unchanged and nothing is applied.
    if (!state.allowsPackageSet(policy)) {
      return state;
    }

    state = policy.apply(context);

    return state;
  }

  /**
   * Each REQUIRED state maps to its matching trigger and goes through lockWith, so allowsTrigger
   * is still checked and a success starts the background check. Any other state returns unchanged.
   */
  public LockState relockIfRequired() {
    switch (state) {
      case REQUIRED_LOCK_BY_ADMIN_DISABLE_REQUEST:
        state = lockWith(LockTrigger.ADMIN_DISABLE_REQUEST);
        break;
      case REQUIRED_LOCK_BY_ADMIN_OF_OTHER_DISABLE_REQUEST:
        state = lockWith(LockTrigger.ADMIN_OF_OTHER_DISABLE_REQUEST);
        break;
      case REQUIRED_LOCK_BY_SAFE_MODE:
        state = lockWith(LockTrigger.SAFE_MODE);
        break;
      default:
        break;
    }

    return state;
  }

  public LockState transitionOnTrigger(LockTrigger trigger) {
    // In safe mode nothing changes. Otherwise the state moves, through resolveState, only when the
    // current state allows the trigger, and no background check starts.
    if (context.getPackageManager().isSafeMode()) {
      return state;
    }

    if (state.allowsTransition(trigger)) {
      state = trigger.resolveState(context);
    }

    return state;
  }

}
