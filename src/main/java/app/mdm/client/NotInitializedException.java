/*
 * Thrown by getSession when the binder is alive but no session exists.
 */
package app.mdm.client;

public class NotInitializedException extends Exception {
	public NotInitializedException(String message) {
		super(message);
	}
}
