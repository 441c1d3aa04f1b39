/*
 * Commands read from lock preferences; LockStateManager compares them to tell whether a lock, a
 * lock-now-only or an unlock is requested.
 */
package jp.co.quarorex.sppm.lock;

public enum LockAction {
  NOTHING,
  LOCK,
  LOCK_NOW_ONLY,
  UNLOCK
}
