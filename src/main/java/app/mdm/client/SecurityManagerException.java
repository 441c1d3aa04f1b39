/*
 * Thrown by initialize when no service proxy exists after its one-second wait.
 */
package app.mdm.client;

public class SecurityManagerException extends Exception {
	public SecurityManagerException(String message) {
		super(message);
	}
}
