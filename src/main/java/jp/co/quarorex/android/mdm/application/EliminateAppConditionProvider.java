/*
 * Returns the current condition; scans ask for it again each time and skip on null.
 */
package jp.co.quarorex.android.mdm.application;

public interface EliminateAppConditionProvider {

    EliminateAppCondition getEliminateAppCondition();
}
