package jp.co.quarorex.sppm.linkage.model;

/**
 * Keys of the "key":value lines of "sunbridge.txt". The key is the text between the quotes before
 * the first colon.
 */
public enum SunbridgeField {
    INSTALLATION_TIME("INSTALLATION_TIME"),
    LICENSE_EXPIRE_TIME("LICENSE_EXPIRE_TIME"),
    MALWARE_LIST("MALWARE_LIST"),
    EVENT_LOGS("EVENT_LOGS"),
    SCAN_SD_CARD_STATUS("SCAN_SD_CARD_STATUS"),
    WEB_SECURITY_STATUS("WEB_SECURITY_STATUS"),
    REMOTE_GEOLOCATION_STATUS("REMOTE_GEOLOCATION_STATUS"),
    REMOTE_WIPE_STATUS("REMOTE_WIPE_STATUS"),
    REMOTE_LOCK_STATUS("REMOTE_LOCK_STATUS"),
    DEVICE_ADMIN_STATUS("DEVICE_ADMIN_STATUS"),
    LAST_SCAN("LAST_SCAN");

    private final String key;

    SunbridgeField(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns null for an unknown key, so the reader skips that line.
     */
    public static SunbridgeField fromKey(String key) {
        for (SunbridgeField field : values()) {
            if (field.key.equals(key)) {
                return field;
            }
        }
        return null;
    }
}
