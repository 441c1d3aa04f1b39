/*
 * The three outcomes of comparing a received install request with the applied state.
 */
package jp.co.quarorex.android.sppm.mod.xperia;

public enum InstallRequest {
    NONE, REQUEST, REMOVE_REQUEST;
}
