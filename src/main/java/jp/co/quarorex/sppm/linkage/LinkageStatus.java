package jp.co.quarorex.sppm.linkage;

import java.io.Serializable;

/**
 * Last known state of each linked security app, saved as "LinkageStatus.dat" by
 * PolicyUtils2.saveLinkageStatus and sent by LinkageStatusService.
 */
public class LinkageStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Status of an app that is not installed (also sent when it is removed). */
	public static int defaultStatus = 0;
	/** Status of an installed app that does not protect the device (or has no licence). */
	public static int statusActive = 1;
	/** Status of an app that runs and protects the device. */
	public static int statusInactive = 2;
	/** Status of an app whose protection is enabled but not confirmed. */
	public static int statusPending = 3;

	private boolean snbrInstalled;
	private int snbrStatus = defaultStatus;
	/** Licence expiry in milliseconds, 0 when unknown. */
	private long snbrLicense;
	private boolean scbrInstalled;
	private int scbrStatus = defaultStatus;
	private boolean mcafeeInstalled;
	private int mcafeeStatus = defaultStatus;
	private String mcafeeVersion = "";
	/** Time of the last completed scan in milliseconds, 0 when none. */
	private long mcafeeLastScan;

	public boolean isSnbrInstalled() {
		return snbrInstalled;
	}

	public void setSnbrInstalled(boolean snbrInstalled) {
		this.snbrInstalled = snbrInstalled;
	}

	public int getSnbrStatus() {
		return snbrStatus;
	}

	public void setSnbrStatus(int snbrStatus) {
		this.snbrStatus = snbrStatus;
	}

	public long getSnbrLicense() {
		return snbrLicense;
	}

	public void setSnbrLicense(long snbrLicense) {
		this.snbrLicense = snbrLicense;
	}

	public boolean isScbrInstalled() {
		return scbrInstalled;
	}

	public void setScbrInstalled(boolean scbrInstalled) {
		this.scbrInstalled = scbrInstalled;
	}

	public int getScbrStatus() {
		return scbrStatus;
	}

	public void setScbrStatus(int scbrStatus) {
		this.scbrStatus = scbrStatus;
	}

	public boolean isMcafeeInstalled() {
		return mcafeeInstalled;
	}

	public void setMcafeeInstalled(boolean mcafeeInstalled) {
		this.mcafeeInstalled = mcafeeInstalled;
	}

	public int getMcafeeStatus() {
		return mcafeeStatus;
	}

	public void setMcafeeStatus(int mcafeeStatus) {
		this.mcafeeStatus = mcafeeStatus;
	}

	public String getMcafeeVersion() {
		return mcafeeVersion;
	}

	public void setMcafeeVersion(String mcafeeVersion) {
		this.mcafeeVersion = mcafeeVersion;
	}

	public long getMcafeeLastScan() {
		return mcafeeLastScan;
	}

	public void setMcafeeLastScan(long mcafeeLastScan) {
		this.mcafeeLastScan = mcafeeLastScan;
	}
}
