/*
 * Reset state stored by name in LockPreferences; NO_PASSWORD_RESET is its fallback.
 */
package jp.co.quarorex.sppm.preferences;

/**
 * パスワードリセット状態
 */
public enum PasswordResetState {
    PASSWORD_RESET,
    NO_PASSWORD_RESET,
}
