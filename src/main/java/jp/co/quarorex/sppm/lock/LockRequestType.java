package jp.co.quarorex.sppm.lock;

import android.content.Context;

import jp.co.quarorex.sppm.preferences.LockPreferences;

/**
 * ロック要求。受け付けると対応する REQUIRED_LOCK_BY_* を保存し、実際のロックは
 * LockStateManager.relockIfRequired で行われます。
 */
public enum LockRequestType {
  ADMIN_DISABLE_REQUEST(LockState.REQUIRED_LOCK_BY_ADMIN_DISABLE_REQUEST),
  ADMIN_OF_OTHER_DISABLE_REQUEST(LockState.REQUIRED_LOCK_BY_ADMIN_OF_OTHER_DISABLE_REQUEST),
  SAFE_MODE(LockState.REQUIRED_LOCK_BY_SAFE_MODE);

  private final LockState requiredState;

  LockRequestType(LockState requiredState) {
    this.requiredState = requiredState;
  }

  /**
   * 要求の状態を保存して返します。
   */
  public LockState apply(Context context) {
    LockPreferences prefs = new LockPreferences(context);
    prefs.setLockState(requiredState);
    prefs.commit2();
    return requiredState;
  }
}
