/*
 * Three SIM lock kinds: OFF, ON and ALL.
 */
package jp.co.quarorex.sppm.device_control.sim;

/**
 * SIMロック種別.
 */
public enum SimLockMode {
    OFF, 
    
    ON, 
    
    ALL
}
