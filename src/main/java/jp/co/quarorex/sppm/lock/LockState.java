package jp.co.quarorex.sppm.lock;

import android.content.Context;

import jp.co.quarorex.sppm.R;

/**
 * 端末のロック状態。LockPreferences に名前で保存されます。
 * LOCKED_BY_* はそのトリガーでロックされた状態、REQUIRED_LOCK_BY_* はロック要求を受けて次の
 * relockIfRequired でロックされる保留状態です。
 */
public enum LockState {
  UNLOCKED(R.string.lock_state_unlocked),
  LOCKED_BY_SERVER(R.string.lock_state_locked_by_server),
  LOCKED_BY_PUSH(R.string.lock_state_locked_by_server),
  LOCKED_BY_TEL(R.string.lock_state_locked_by_tel),
  LOCKED_BY_PASS_FAILED(R.string.lock_state_locked_by_pass_failed),
  LOCKED_BY_NO_PASSWORD_ENABLE_TIMEOUT_DPM(R.string.lock_state_locked_by_no_password),
  LOCKED_BY_NO_LOGIN(R.string.lock_state_locked_by_no_login),
  LOCKED_BY_NO_CONNECT(R.string.lock_state_locked_by_no_connect),
  LOCKED_BY_ADMIN_DISABLE_REQUEST(R.string.lock_state_locked_by_admin_disable),
  LOCKED_BY_ADMIN_OF_OTHER_DISABLE_REQUEST(R.string.lock_state_locked_by_admin_of_other_disable),
  LOCKED_BY_NO_PASSWORD_ENABLE_TIMEOUT(R.string.lock_state_locked_by_no_password),
  LOCKED_BY_EXTERNAL_STORAGE(R.string.lock_state_locked_by_external_storage),
  LOCKED_BY_CHANGE_SIM(R.string.lock_state_locked_by_change_sim),
  LOCKED_BY_SAFE_MODE(R.string.lock_state_locked_by_safe_mode),
  LOCKED_BY_ADD_USER(R.string.lock_state_locked_by_add_user),
  LOCK_NOW_ONLY_BY_SERVER(R.string.lock_state_unlocked),
  REQUIRED_LOCK_BY_ADMIN_DISABLE_REQUEST(R.string.lock_state_unlocked),
  REQUIRED_LOCK_BY_ADMIN_OF_OTHER_DISABLE_REQUEST(R.string.lock_state_unlocked),
  REQUIRED_LOCK_BY_SAFE_MODE(R.string.lock_state_locked_by_safe_mode);

  private final int messageId;

  LockState(int messageId) {
    this.messageId = messageId;
  }

  /**
   * ロック中の状態（ロックしたトリガーがある状態）かどうか。
   */
  private boolean isLocked() {
    return name().startsWith("LOCKED_BY_");
  }

  /**
   * この状態にしたトリガーの優先順位。ロック中でなければ 0。
   */
  private int lockPriority() {
    if (!isLocked()) {
      return 0;
    }
    LockTrigger owner = LockTrigger.fromState(this);
    return owner == null ? 0 : owner.getPriority();
  }

  /**
   * このトリガーでロックしてよいか。ロック中は、今のロックと同じかそれより高い優先順位のトリガー
   * だけがロックし直せます。
   */
  public boolean allowsTrigger(LockTrigger trigger) {
    return trigger.getPriority() >= lockPriority();
  }

  /**
   * このトリガーで状態を再判定（解除）してよいか。ロック中で、今のロックと同じかそれより高い
   * 優先順位のトリガーだけが解除できます。
   */
  public boolean allowsTransition(LockTrigger trigger) {
    return isLocked() && trigger.getPriority() >= lockPriority();
  }

  /**
   * ロック要求を受け付けられるか。ロック中でない状態（アンロック、保留中の要求）だけが受け付けます。
   */
  public boolean allowsPackageSet(LockRequestType request) {
    return !isLocked();
  }

  /**
   * ロック画面などに表示する状態の説明。
   */
  public String getMessage(Context context) {
    return context.getString(messageId);
  }
}
