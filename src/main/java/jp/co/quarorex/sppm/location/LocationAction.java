/*
 * Three actions: do nothing, start locating, or stop locating.
 */
package jp.co.quarorex.sppm.location;

public enum LocationAction {
    NOTHING,
    LOCATE,
    STOP_LOCATING
}
