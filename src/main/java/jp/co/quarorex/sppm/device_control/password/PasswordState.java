package jp.co.quarorex.sppm.device_control.password;

/**
 * パスワード警告ダイアログの種類。AlertsDialog のアクションを決めます。
 */
public enum PasswordState {
    /** 強度不足 */
    WEAK("jp.co.quarorex.sppm.dialog.action.WEAK"),
    /** 有効期限切れ */
    EXPIRE("jp.co.quarorex.sppm.dialog.action.EXPIRE"),
    /** 有効期限間近 */
    NEAR_EXPIRE("jp.co.quarorex.sppm.dialog.action.NEAR_EXPIRE"),
    /** リセット後の変更要求 */
    RESET("jp.co.quarorex.sppm.dialog.action.RESET");

    private final String action;

    PasswordState(String action) {
        this.action = action;
    }

    /**
     * @return AlertsDialog を開くアクション
     */
    public String getAction() {
        return action;
    }
}
