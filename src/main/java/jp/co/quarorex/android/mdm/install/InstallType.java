package jp.co.quarorex.android.mdm.install;

/**
 * What a delivered file is, judged by its file number: an update of this agent, an app to
 * install, or a plain file.
 */
public enum InstallType {
    /** The file number equals the agent update key. */
    AGENT_UPDATE,
    /** The file number starts with the app install prefix. */
    APP_INSTALL,
    /** Any other file number: a file to store. */
    FILE,
    /** No file number at all. */
    NONE;

    /**
     * @param key            the file number, may be null
     * @param agentUpdateKey file number of an agent update (exact match)
     * @param appInstallPrefix prefix of the file numbers of apps to install
     */
    public static InstallType classify(String key, String agentUpdateKey, String appInstallPrefix) {
        if (key == null || key.length() == 0) {
            return NONE;
        }
        if (key.equals(agentUpdateKey)) {
            return AGENT_UPDATE;
        }
        if (key.startsWith(appInstallPrefix)) {
            return APP_INSTALL;
        }
        return FILE;
    }
}
