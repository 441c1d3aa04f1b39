package jp.co.quarorex.sppm.preferences;

/**
 * コンプライアンスアクションのワイプ種別 (ポリシー COMPLIANCE_ACTION_WIPE_TYPE の値)。
 */
public enum WipeType {
    /** 端末全体をワイプ */
    WIPE_DEVICE("1"),
    /** ワークプロファイルのみワイプ */
    WIPE_WORK_PROFILE("0");

    private final String value;

    WipeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
