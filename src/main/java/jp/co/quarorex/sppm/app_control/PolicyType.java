/*
 * Policy kinds; loadPolicy parses the stored type string by these names.
 */
package jp.co.quarorex.sppm.app_control;

public enum PolicyType {
    WHITELIST,
    BLACKLIST,
    UNKNOWN
}
