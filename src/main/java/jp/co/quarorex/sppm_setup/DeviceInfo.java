package jp.co.quarorex.sppm_setup;

/**
 * User and device details entered on the device info screen and sent with the device entry.
 * Every field defaults to "".
 */
public class DeviceInfo {
    public String phoneNumber = "";
    public String deviceMailAddress = "";
    public String model = "";
    public String firstName = "";
    public String lastName = "";
    public String firstKana = "";
    public String lastKana = "";
    public String employeeNumber = "";
    public String pcMailAddress = "";
}
