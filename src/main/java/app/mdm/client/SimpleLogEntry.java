/*
 * Holds one timestamp and description taken from an IPC log record. Both are set only in the
 * constructor and only read afterwards.
 */
package app.mdm.client;

class SimpleLogEntry implements SecurityLogEntry {
	private String description = null;
	private long time = 0L;

	public SimpleLogEntry(long time, String description) {
		this.time = time;
		this.description = description;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public long getTime() {
		return this.time;
	}
}
