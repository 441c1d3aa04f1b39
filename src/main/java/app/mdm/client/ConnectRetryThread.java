/*
 * Retries the connection for a SecurityManagerImpl after its service disconnects: it sleeps 5000
 * ms, then calls initialize with the stored app key. An interrupt during the sleep ends the thread
 * without retrying, and a SecurityManagerException is only logged.
 */
package app.mdm.client;

import app.log.Log2;

class ConnectRetryThread extends Thread {
	final ManagerServiceConnection connection;

	ConnectRetryThread(ManagerServiceConnection serviceConnection) {
		this.connection = serviceConnection;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(5000L);
			this.connection.manager
					.initialize(this.connection.manager.appKey);
			return;
		} catch (InterruptedException interruptedException) {
			return;
		} catch (SecurityManagerException securityManagerException) {
			Log2.info("MDM", this.connection.manager
					.getCallerInfo()
					+ "MDM connect to service time out in 1000ms.");
		}
	}
}
