package jp.co.quarorex.sppm_setup;

import android.app.admin.DevicePolicyManager;

/**
 * Storage encryption state, one value per DevicePolicyManager.ENCRYPTION_STATUS_* code.
 */
public enum EncryptionSupport {

    Unsupported(DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED),
    Inactive(DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE),
    Activating(DevicePolicyManager.ENCRYPTION_STATUS_ACTIVATING),
    Active(DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE),
    ActiveDefaultKey(DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY),
    ActivePerUser(DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER);

    private final int status;

    EncryptionSupport(int status) {
        this.status = status;
    }

    /**
     * Value for a DevicePolicyManager.getStorageEncryptionStatus() code; an unknown code gives
     * Unsupported.
     */
    public static EncryptionSupport fromStatus(int status) {
        for (EncryptionSupport value : values()) {
            if (value.status == status) {
                return value;
            }
        }
        return Unsupported;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a state from a status code; with none set it is ENCRYPTION_STATUS_UNSUPPORTED.
     */
    public static class Builder {
        private int status = DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED;

        public EncryptionSupport build() {
            return fromStatus(status);
        }
    }
}
