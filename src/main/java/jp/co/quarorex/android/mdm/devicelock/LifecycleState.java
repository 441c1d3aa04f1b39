/*
 * Lifecycle states that the lock activity records and the service mirrors through binder notices.
 */
package jp.co.quarorex.android.mdm.devicelock;

/**
 * ライフサイクル状態.
 * 
 * {@link DeviceLockBaseActivity}と{@link DeviceLockService}で使用します.
 * 
 */
public enum LifecycleState {
	CREATED, RESTARTED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
}
