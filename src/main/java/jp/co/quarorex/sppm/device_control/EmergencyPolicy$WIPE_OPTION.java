package jp.co.quarorex.sppm.device_control;

/**
 * Wipe guess result: NORMAL for value ON, FORCE for FORCE, NONE otherwise.
 */
public enum EmergencyPolicy$WIPE_OPTION {
	NONE,
	NORMAL,
	FORCE
}
