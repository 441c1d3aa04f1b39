/*
 * Three states: ON, OFF, and UNACQUIRED, a value distinct from both.
 */
package jp.co.quarorex.sppm.preferences;

public enum AcquisitionState {
    ON,
    OFF,
    UNACQUIRED,
}
