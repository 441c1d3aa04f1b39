/*
 * One security log record: a description string and a long timestamp.
 */
package app.mdm.client;

public interface SecurityLogEntry {
	public abstract String getDescription();

	public abstract long getTime();
}
