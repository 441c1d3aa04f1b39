/*
 * Maps the integer result codes of the tether calls to named values, with -1 as the catch-all.
 */
package jp.co.quarorex.sppm.device_control.tether;

public enum TetherError {
    NO_ERROR(0),
    UNKNOWN_IFACE(1),
    SERVICE_UNAVAIL(2),
    UNSUPPORTED(3),
    UNAVAIL_IFACE(4),
    MASTER_ERROR(5),
    TETHER_IFACE_ERROR(6),
    UNTETHER_IFACE_ERROR(7),
    ENABLE_NAT_ERROR(8),
    DISABLE_NAT_ERROR(9),
    IFACE_CFG_ERROR(10),
    UNKNOWN_ERROR(-1);

    private final int errorCode;

    TetherError(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Searches the constants in order. Any code not listed, for example 42, yields UNKNOWN_ERROR.
     */
    public static TetherError fromCode(int erroCode) {
        for (TetherError val : values()) {
            if (val.getErrorCode() == erroCode) {
                return val;
            }
        }
        return TetherError.UNKNOWN_ERROR;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
