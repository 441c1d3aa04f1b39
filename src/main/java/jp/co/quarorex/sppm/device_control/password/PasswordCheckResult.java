package jp.co.quarorex.sppm.device_control.password;

/**
 * パスワードチェックの結果。
 */
public enum PasswordCheckResult {
    /** 問題なし */
    PASSED,
    /** チェック不要（ポリシーなし、管理者無効） */
    NOT_REQUIRE_CHECK,
    /** パスワード変更画面を表示中 */
    PASSWORD_CHANGING,
    /** リセット後のパスワード変更待ち */
    RESET_PASSWORD,
    /** パスワードの有効期限切れ */
    EXPIRED,
    /** パスワード未設定の猶予期間を過ぎたためロックが必要 */
    REQUIRE_LOCK,
    /** パスワードの強度不足 */
    WEAK
}
