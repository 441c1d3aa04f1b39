/*
 * Three control modes, ON, PLAY and OFF, with no extra state.
 */
package jp.co.quarorex.sppm.app_control;

public enum ControlMode {
	ON,
	PLAY,
	OFF
}
