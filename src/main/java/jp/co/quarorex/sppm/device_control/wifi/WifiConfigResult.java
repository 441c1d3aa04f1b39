package jp.co.quarorex.sppm.device_control.wifi;

/**
 * Wi-Fi設定結果を表します。
 */
enum WifiConfigResult {
    /** 適用成功 */
    SUCCESS(0),
    /** 証明書取得失敗 */
    GET_CERT_FAILED(1),
    /** 適用失敗 */
    FAILED(2);

    /** 重篤度の定数 */
    private int code;

    /**
     * コンストラクタ
     * @param code 重篤度の定数
     */
    WifiConfigResult(int code) {
        // code orders severity. A higher code is more severe.
        this.code = code;
    }

    /**
     * @param other 比較する値
     * @return otherより軽い場合true
     */
    public boolean isLessSevereThan(WifiConfigResult other) {
        // For example, SUCCESS(0).isLessSevereThan(FAILED(2)) is true, and FAILED never is.
        return this.code < other.getCode();
    }

    /**
     * @return 重篤度の定数
     */
    public int getCode() {
        return this.code;
    }
}
