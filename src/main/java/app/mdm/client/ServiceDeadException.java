/*
 * Thrown by getSession when the binder is missing or no longer alive.
 */
package app.mdm.client;

public class ServiceDeadException extends Exception {
	public ServiceDeadException(String message) {
		super(message);
	}
}
