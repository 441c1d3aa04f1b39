/*
 * The install routes InstallTask chooses between, as decided by InstallerModeResolver.
 */
package jp.co.quarorex.sppm.delivery;

public enum InstallerMode {
    PACKAGE_INSTALLER,
    REQUEST_INSTALLER,
    SHOW_PATH
}
