/*
 * Declares no members beyond those inherited from AppDetectionCallback.
 */
package jp.co.quarorex.android.mdm.application;

public interface AppDetectionListener extends AppDetectionCallback
{
}
