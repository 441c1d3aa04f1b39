/*
 * Receives MDM events. The dispatcher maps status changes to onError and infected-item events to
 * onInfectedItemDetected.
 */
package app.mdm.client;

import com.zenrivio.mdm.connmgr.InfectedItem;
import com.zenrivio.mdm.connmgr.Threat;

public interface ThreatListener {
	public abstract void onError(int code, String message);

	public abstract void onInfectedItemDetected(InfectedItem infectedItem);

	public abstract void onThreatDetected(Threat threat);
}
