/*
 * Builds, once at class initialization, a table from each PolicyType ordinal to a small case
 * number, so that a switch over the enum can branch on a dense int. The array is filled entirely
 * in the static block and is only read afterwards. All 54 constants receive a distinct number from
 * 1 to 54. The case numbers are neither ordinals nor policy codes: DISABLE_SCREENSHOT has ordinal
 * 20, code 27 and case number 21. A slot left unassigned keeps Java's default 0, which matches no
 * case number in the table.
 */
package app.policy;

/* Maps PolicyType constants to the case numbers used by switch statements over them. */
class PolicyTypeSwitchMap {
    /**
     * Indexed by PolicyType.ordinal(), with a length equal to the number of constants, so any
     * ordinal is a valid index. Reordering enum constants changes which slot a constant uses but
     * not the number it receives, because each assignment below names the constant directly.
     */
    static final int[] policyTypeSwitch;

    static {
        // Sized from values() so the table always has one slot per constant. Every element starts
        // at 0 until it is written below.
        int[] ordinals = new int[PolicyType.values().length];
        // Points the static field at the same array before it is filled, so writes through either
        // name land in one table.
        policyTypeSwitch = ordinals;
        try {
            // Each write sits in its own try because resolving an enum constant that the loaded
            // PolicyType does not declare throws NoSuchFieldError. The empty catch leaves that
            // slot at 0 and lets the remaining entries still be set. Here ADD_EAS_ACCOUNT, with
            // ordinal 0 and code 2, maps to case 1.
            ordinals[PolicyType.ADD_EAS_ACCOUNT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            policyTypeSwitch[PolicyType.ADD_EAS_ACCOUNT_WITH_CLIENT_CERT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            policyTypeSwitch[PolicyType.ADD_REMOVE_EMAIL_ACCOUNT.ordinal()] = 3;
        } catch (NoSuchFieldError e2) {
        }
        try {
            policyTypeSwitch[PolicyType.INSTALL_CERTIFICATES_SILENTLY.ordinal()] = 4;
        } catch (NoSuchFieldError e3) {
        }
        try {
            policyTypeSwitch[PolicyType.INSTALL_UNINSTALL_APP_WITH_CERT_PATH.ordinal()] = 5;
        } catch (NoSuchFieldError e4) {
        }
        try {
            policyTypeSwitch[PolicyType.LIST_REMOVE_CERTIFICATES.ordinal()] = 6;
        } catch (NoSuchFieldError e5) {
        }
        try {
            policyTypeSwitch[PolicyType.MOUNTING_EXTERNAL_STORAGE.ordinal()] = 7;
        } catch (NoSuchFieldError e6) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_WIFI.ordinal()] = 8;
        } catch (NoSuchFieldError e7) {
        }
        try {
            policyTypeSwitch[PolicyType.BLUETOOTH_PERMISSIONS.ordinal()] = 9;
        } catch (NoSuchFieldError e8) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_TETHERING.ordinal()] = 10;
        } catch (NoSuchFieldError e9) {
        }
        try {
            policyTypeSwitch[PolicyType.RESTRICT_SIMPLE_PASSWORD.ordinal()] = 11;
        } catch (NoSuchFieldError e10) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_BROWSER.ordinal()] = 12;
        } catch (NoSuchFieldError e11) {
        }
        try {
            policyTypeSwitch[PolicyType.RELEASE_POLICIES.ordinal()] = 13;
        } catch (NoSuchFieldError e12) {
        }
        try {
            policyTypeSwitch[PolicyType.BLACK_AND_WHITE_LIST.ordinal()] = 14;
        } catch (NoSuchFieldError e13) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_DATA_ROAMING.ordinal()] = 15;
        } catch (NoSuchFieldError e14) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_DATA_ROAMING_PER_SIM.ordinal()] = 16;
        } catch (NoSuchFieldError e15) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_NON_MARKET_APPS.ordinal()] = 17;
        } catch (NoSuchFieldError e16) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_ROAMING_AUTO_SYNC.ordinal()] = 18;
        } catch (NoSuchFieldError e17) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_USB_DEBUGGING.ordinal()] = 19;
        } catch (NoSuchFieldError e18) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_LOCATION.ordinal()] = 20;
        } catch (NoSuchFieldError e19) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_SCREENSHOT.ordinal()] = 21;
        } catch (NoSuchFieldError e20) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_USB_MASS_STORAGE.ordinal()] = 22;
        } catch (NoSuchFieldError e21) {
        }
        try {
            policyTypeSwitch[PolicyType.LIMIT_ROAMING_DATA.ordinal()] = 23;
        } catch (NoSuchFieldError e22) {
        }
        try {
            policyTypeSwitch[PolicyType.LIMIT_ROAMING_PER_SIM.ordinal()] = 24;
        } catch (NoSuchFieldError e23) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_POP_IMAP_EMAIL.ordinal()] = 25;
        } catch (NoSuchFieldError e24) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_CONSUMER_EMAIL.ordinal()] = 26;
        } catch (NoSuchFieldError e25) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_DEACTIVATION.ordinal()] = 27;
        } catch (NoSuchFieldError e26) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_ADDING_GUEST_USER.ordinal()] = 28;
        } catch (NoSuchFieldError e27) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_SAFE_MODE.ordinal()] = 29;
        } catch (NoSuchFieldError e28) {
        }
        try {
            // From here the numbers leave declaration order. DISABLE_MOBILE_DATA is declared after
            // DISABLE_AUTO_SYNC_DATA, yet it gets 30 while DISABLE_AUTO_SYNC_DATA gets 32, so
            // nothing should assume case numbers rise with ordinals.
            policyTypeSwitch[PolicyType.DISABLE_MOBILE_DATA.ordinal()] = 30;
        } catch (NoSuchFieldError e29) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_SETTINGS.ordinal()] = 31;
        } catch (NoSuchFieldError e30) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_AUTO_SYNC_DATA.ordinal()] = 32;
        } catch (NoSuchFieldError e31) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_NFC.ordinal()] = 33;
        } catch (NoSuchFieldError e32) {
        }
        try {
            policyTypeSwitch[PolicyType.OTP_LOCK.ordinal()] = 34;
        } catch (NoSuchFieldError e33) {
        }
        try {
            policyTypeSwitch[PolicyType.MOBILE_DATA_USAGE.ordinal()] = 35;
        } catch (NoSuchFieldError e34) {
        }
        try {
            policyTypeSwitch[PolicyType.EAS_DEVICE_ID.ordinal()] = 36;
        } catch (NoSuchFieldError e35) {
        }
        try {
            policyTypeSwitch[PolicyType.ENCRYPTED_SDCARD.ordinal()] = 37;
        } catch (NoSuchFieldError e36) {
        }
        try {
            policyTypeSwitch[PolicyType.WIPE_DATA.ordinal()] = 38;
        } catch (NoSuchFieldError e37) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_FACTORY_RESET.ordinal()] = 39;
        } catch (NoSuchFieldError e38) {
        }
        try {
            // DISABLE_REBOOT_SHUTDOWN is declared before OTP_LOCK but receives 40, after
            // OTP_LOCK's 34. The order of these assignments, not the enum order, fixes each
            // number.
            policyTypeSwitch[PolicyType.DISABLE_REBOOT_SHUTDOWN.ordinal()] = 40;
        } catch (NoSuchFieldError e39) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_OSV.ordinal()] = 41;
        } catch (NoSuchFieldError e40) {
        }
        try {
            policyTypeSwitch[PolicyType.AUTO_BOOT_MODE.ordinal()] = 42;
        } catch (NoSuchFieldError e41) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_MOCK_LOCATION.ordinal()] = 43;
        } catch (NoSuchFieldError e42) {
        }
        try {
            policyTypeSwitch[PolicyType.CONTROL_APN.ordinal()] = 44;
        } catch (NoSuchFieldError e43) {
        }
        try {
            policyTypeSwitch[PolicyType.LOCATION_SETTING_FIXED_ON.ordinal()] = 45;
        } catch (NoSuchFieldError e44) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_SCREEN_SLEEP.ordinal()] = 46;
        } catch (NoSuchFieldError e45) {
        }
        try {
            policyTypeSwitch[PolicyType.LOCK_TOP_ACTIVITY.ordinal()] = 47;
        } catch (NoSuchFieldError e46) {
        }
        try {
            policyTypeSwitch[PolicyType.DISABLE_SYSTEM_UI.ordinal()] = 48;
        } catch (NoSuchFieldError e47) {
        }
        try {
            policyTypeSwitch[PolicyType.DEVICE_CONTROL.ordinal()] = 49;
        } catch (NoSuchFieldError e48) {
        }
        try {
            policyTypeSwitch[PolicyType.RESTRICT_CHANGE_HOME_APP.ordinal()] = 50;
        } catch (NoSuchFieldError e49) {
        }
        try {
            // DISABLE_VOLUME is the last constant declared (ordinal 53, code 76), yet it receives
            // 51, ahead of the three constants declared before it.
            policyTypeSwitch[PolicyType.DISABLE_VOLUME.ordinal()] = 51;
        } catch (NoSuchFieldError e50) {
        }
        try {
            policyTypeSwitch[PolicyType.ALLOWED_WIFI_SSID.ordinal()] = 52;
        } catch (NoSuchFieldError e51) {
        }
        try {
            policyTypeSwitch[PolicyType.SET_MOBILE_DATA_STATUS.ordinal()] = 53;
        } catch (NoSuchFieldError e52) {
        }
        try {
            // This is the last assignment. With 54 constants and the numbers 1 to 54 each used
            // once, no slot is left at 0 unless a constant failed to resolve.
            policyTypeSwitch[PolicyType.SET_DATE_TIME.ordinal()] = 54;
        } catch (NoSuchFieldError e53) {
        }
    }
}
