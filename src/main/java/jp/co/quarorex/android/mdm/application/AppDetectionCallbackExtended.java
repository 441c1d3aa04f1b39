/*
 * Adds no members to AppDetectionCallback and serves only as a separate type.
 */
package jp.co.quarorex.android.mdm.application;

public interface AppDetectionCallbackExtended extends AppDetectionCallback {

}
