/*
 * Empty package-private class with no members.
 */
package jp.co.quarorex.sppm.app_uninstall;

class UninstallPlaceholder {
}
