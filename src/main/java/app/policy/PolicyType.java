/*
 * Lists each device policy the program knows and ties it to a fixed integer code. The codes rise
 * in declaration order but skip values, from 2 for ADD_EAS_ACCOUNT to 76 for DISABLE_VOLUME. A
 * code is therefore not the constant's ordinal and has to be read through getCode.
 */
package app.policy;

public enum PolicyType {
    ADD_EAS_ACCOUNT(2),
    ADD_EAS_ACCOUNT_WITH_CLIENT_CERT(3),
    ADD_REMOVE_EMAIL_ACCOUNT(4),
    INSTALL_CERTIFICATES_SILENTLY(6),
    INSTALL_UNINSTALL_APP_WITH_CERT_PATH(8),
    LIST_REMOVE_CERTIFICATES(9),
    MOUNTING_EXTERNAL_STORAGE(10),
    DISABLE_WIFI(11),
    BLUETOOTH_PERMISSIONS(12),
    DISABLE_TETHERING(13),
    RESTRICT_SIMPLE_PASSWORD(15),
    DISABLE_BROWSER(16),
    RELEASE_POLICIES(18),
    BLACK_AND_WHITE_LIST(19),
    DISABLE_DATA_ROAMING(21),
    DISABLE_DATA_ROAMING_PER_SIM(22),
    DISABLE_NON_MARKET_APPS(23),
    DISABLE_ROAMING_AUTO_SYNC(24),
    DISABLE_USB_DEBUGGING(25),
    DISABLE_LOCATION(26),
    DISABLE_SCREENSHOT(27),
    DISABLE_USB_MASS_STORAGE(28),
    LIMIT_ROAMING_DATA(30),
    LIMIT_ROAMING_PER_SIM(32),
    DISABLE_POP_IMAP_EMAIL(33),
    DISABLE_CONSUMER_EMAIL(34),
    DISABLE_DEACTIVATION(35),
    DISABLE_ADDING_GUEST_USER(37),
    DISABLE_SAFE_MODE(38),
    DISABLE_AUTO_SYNC_DATA(39),
    DISABLE_MOBILE_DATA(40),
    DISABLE_SETTINGS(42),
    DISABLE_NFC(44),
    DISABLE_REBOOT_SHUTDOWN(46),
    DISABLE_OSV(47),
    AUTO_BOOT_MODE(48),
    DISABLE_MOCK_LOCATION(49),
    OTP_LOCK(51),
    MOBILE_DATA_USAGE(52),
    EAS_DEVICE_ID(54),
    ENCRYPTED_SDCARD(56),
    WIPE_DATA(57),
    CONTROL_APN(63),
    DISABLE_FACTORY_RESET(64),
    LOCATION_SETTING_FIXED_ON(66),
    DISABLE_SCREEN_SLEEP(67),
    LOCK_TOP_ACTIVITY(68),
    DISABLE_SYSTEM_UI(69),
    DEVICE_CONTROL(70),
    RESTRICT_CHANGE_HOME_APP(71),
    ALLOWED_WIFI_SSID(73),
    SET_MOBILE_DATA_STATUS(74),
    SET_DATE_TIME(75),
    DISABLE_VOLUME(76);
    
    /**
     * Set once by the constructor, and each constant holds a different value. Gaps such as 5, 7
     * and 14 are left unused.
     */
    private int code;

    private PolicyType(int code) {
        this.code = code;
    }

    /**
     * Returns the stored code. For example, DISABLE_SCREENSHOT has ordinal 20 and returns 27.
     */
    public int getCode() {
        return this.code;
    }
}
