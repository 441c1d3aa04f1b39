/*
 * Picks the store RestrictionStoreFactory returns: saved device state or policy values.
 */
package jp.co.quarorex.sppm.lock_task;

public enum PolicyScope {

	DEVICE,
	POLICY;

}
