/*
 * Enum with one constant tied to a string; fromValue turns that string back into the constant.
 */
package jp.co.quarorex.sppm.diagnostics;

public enum DataEntryType {

    POLLING("PollingDeviceDetailDataEntry");

    private String value;

    DataEntryType(String value) {
        this.value = value;
    }

    public static DataEntryType fromValue(String value) {
        for (DataEntryType type : DataEntryType.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }

        // No match, including a null argument, yields null rather than an exception.
        return null;
    }

}
