/*
 * Marks callbacks that, when the policy returns an array of this type, select the
 * ActivityManager-based monitor.
 */
package jp.co.quarorex.android.mdm.application;

public interface ActivityRestrictCondition extends AppDetectionCallback {
}
