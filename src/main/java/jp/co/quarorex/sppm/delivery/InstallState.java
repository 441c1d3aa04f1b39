package jp.co.quarorex.sppm.delivery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.quarorex.sppm.R;

/**
 * State of one delivered file in the installation table; the name is what the table and the
 * SetInstallState report hold.
 */
public enum InstallState {
    not_download("4500", "Not downloaded", -1),
    downloaded("4501", "Downloaded", -1),
    not_install("4515", "Not installed", -1),
    installed("4516", "Installed", -1),
    already_installed("4517", "Already installed", -1),
    canceled("4518", "Canceled", -1),
    skipped("4519", "Skipped", -1),
    failed_unknown("4532", "Install failed", R.string.install_failed_unknown),
    failed_allow_unknown_sources("4533", "Unknown sources not allowed", R.string.install_failed_allow_unknown_sources),
    failed_missing_apk("4534", "APK file missing", R.string.install_failed_missing_apk),
    failed_invalid_apk("4535", "Invalid APK file", R.string.install_failed_invalid_apk),
    failed_no_certificates("4536", "APK not signed", R.string.install_failed_no_certificates),
    failed_update_incompatible("4537", "Signature differs from installed app", R.string.install_failed_update_incompatible),
    failed_downgrade("4538", "Newer version installed", R.string.install_failed_downgrade),
    failed_eapi_internal_failure("4539", "Silent install failed (internal error)", R.string.install_failed_unknown),
    failed_eapi_invalid_permission("4540", "Silent install failed (permission)", R.string.install_failed_unknown),
    failed_eapi_ivalid_path("4541", "Silent install failed (path)", R.string.install_failed_missing_apk),
    failed_eapi_packagemanager_failure("4542", "Silent install failed (package manager)", R.string.install_failed_unknown),
    failed_eapi_unknown("4543", "Silent install failed", R.string.install_failed_unknown);

    /**
     * States listed as not installed on the end message: everything but installed and
     * already_installed.
     */
    public static final List<String> ACTIVE_STATES;

    /**
     * States a silent install picks up again: not yet installed, or failed by the silent installer
     * (those then go to the manual install).
     */
    public static final List<String> CURRENT_STATES;

    static {
        List<String> active = new ArrayList<>();
        List<String> current = new ArrayList<>();
        for (InstallState state : values()) {
            if (state != installed && state != already_installed) active.add(state.name());
            if (state == not_install || state.name().startsWith("failed_eapi_")) current.add(state.name());
        }
        ACTIVE_STATES = Collections.unmodifiableList(active);
        CURRENT_STATES = Collections.unmodifiableList(current);
    }

    private final String code;
    private final String label;
    private final int messageResId;

    InstallState(String code, String label, int messageResId) {
        this.code = code;
        this.label = label;
        this.messageResId = messageResId;
    }

    /** Event log code of this state (after the device type prefix). */
    public String getCode() {
        return code;
    }

    /** Text shown for this state in the end message's list. */
    public String getLabel() {
        return label;
    }

    /** String resource of the toast shown for a failure, or -1 for none. */
    public int getMessageResId() {
        return messageResId;
    }

    public boolean isFailed() {
        return name().startsWith("failed_");
    }
}
