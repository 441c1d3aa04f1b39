/*
 * Key names for DevPolicy's vendor-specific parsers, which look each key up by the constant's
 * toString(). That string is the constant's exact declared name, so renaming a constant changes
 * the policy key it matches.
 */
package jp.co.quarorex.sppm.device_control;

enum PARAM {

    // ------------------------------------------
    // パラメータ名
    // ------------------------------------------
    /** MediaPlayer */
    USB_MEDIA_PLAYER,
    /** MassStorage */
    USB_MASS_STORAGE,
    /** HostStorage */
    USB_HOSTSTORAGE,
    /** Debugging */
    USB_DEBUGGING,
    NFC,
    WALL_PAPER_CHANGE,
    MICRO_PHONE,
    HOME_KEY,
    HARDWARE_KEYS,
    MOCK_LOCATION,
    FACTORY_RESET,
    POWER_OFF,
    STATUS_BAR,
    GOOGLE_CRASH_REPORT,
    GOOGLE_BACKUP,
    OTA_OS_UPGRADE,
    TASK_MANAGER,
    ADD_GUEST_USER,
    EMERGENCY_BATTERY_MODE,
    SETTINGS,
    SAFEMODE,
    PC_OS_UPGRADE,
    AUTO_BOOT,
    LOCK_TOP_SCREEN,
    SCREEN_SLEEP,
    /** ユーザによる起動のみ禁止 */
    FACTORY_RESET_BY_USER,
    /** システムによる起動も禁止 */
    FACTORY_RESET_ALL
}
