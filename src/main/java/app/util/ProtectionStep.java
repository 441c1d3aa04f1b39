package app.util;

/**
 * アプリが出す通知の種類。position() / getId() が通知 ID になる (0 は使わない)。
 * ラベルは通知のタグとして使う (パッケージ名など)。
 */
public enum ProtectionStep {
    ActivateKpe,
    DeliveryApps,
    EliminateApps,
    EncryptDevice,
    EncryptExternalStorage,
    Foreground,
    ForegroundForWp,
    Location,
    PermissionQ,
    RequireRestart;

    private volatile String label;

    /** 通知 ID */
    public int position() {
        return ordinal() + 1;
    }

    /** 通知 ID */
    public int getId() {
        return position();
    }

    /** 通知のタグ */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 最後の種類の次から数えた通知 ID (インストールごとの通知など)。
     * @param offset 行番号など
     */
    public static int offsetAfterLast(int offset) {
        return values().length + 1 + offset;
    }
}
