package jp.co.quarorex.sppm.device_control.sim;

/**
 * SIMがないことを示す例外
 */
public class SimAbsentException extends RuntimeException {

    /**
     * コンストラクタ
     * @param message メッセージ
     */
    public SimAbsentException(String message) {
        // Unchecked, so the SimInfo constructor can throw it undeclared.
        super(message);
    }
}
