package jp.co.quarorex.sppm.device_control.password;

/**
 * パスワードチェック結果の取得元。
 */
public interface PasswordResultSource {
    /**
     * @return チェック結果
     */
    PasswordCheckResult getResult();
}
