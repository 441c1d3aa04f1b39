/*
 * Receives event callbacks from the session as a listener stub and forwards each one to every
 * ThreatListener in the manager's listeners set. onItemInfected goes to onInfectedItemDetected,
 * onStatusChanged to onError, and onThreatDetected to the method of the same name. Each callback
 * first copies the set under its lock, then calls the listeners without holding it. A listener may
 * therefore change the set during a callback, and such changes apply from the next event.
 */
package app.mdm.client;

import com.zenrivio.mdm.connmgr.InfectedItem;
import com.zenrivio.mdm.connmgr.Threat;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ThreatListenerDispatcher extends com.zenrivio.mdm.connmgr.MdmEventListenerStub {
	final SecurityManagerImpl manager;

	ThreatListenerDispatcher(SecurityManagerImpl manager) {
		this.manager = manager;
	}

	// Copies the registered listeners so they can be notified outside the lock.
	private Set snapshotListeners() {
		synchronized (manager.listeners) {
			// An empty set yields null rather than an empty copy, and each callback treats null as
			// nothing to notify.
			if (manager.listeners.isEmpty()) {
				return null;
			}
			final Set hashSet = new HashSet();

			for (Iterator iterator = this.manager.listeners.iterator(); iterator
					.hasNext();) {
				ThreatListener listener = (ThreatListener) iterator.next();
				hashSet.add(listener);
			}
			return hashSet;
		}
	}

	@Override
	public void onItemInfected(InfectedItem infectedItem) {
		Set listenerSet = snapshotListeners();
		if (listenerSet != null) {
			Iterator iterator = listenerSet.iterator();
			while (iterator.hasNext()) {
				((ThreatListener) iterator.next())
						.onInfectedItemDetected(infectedItem);
			}
		}
	}

	@Override
	public void onStatusChanged(int code, String message) {
		Set listenerSet = snapshotListeners();
		if (listenerSet != null) {
			Iterator iterator = listenerSet.iterator();
			while (iterator.hasNext()) {
				((ThreatListener) iterator.next()).onError(code,
						message);
			}
		}
	}

	@Override
	public void onThreatDetected(Threat threat) {
		final Set listenerSet = snapshotListeners();
		if (listenerSet != null) {
			Iterator iterator = listenerSet.iterator();
			while (iterator.hasNext()) {
				((ThreatListener) iterator.next()).onThreatDetected(threat);
			}
		}
	}
}
