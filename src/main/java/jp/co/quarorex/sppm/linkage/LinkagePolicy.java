package jp.co.quarorex.sppm.linkage;

import android.app.PendingIntent;
import android.content.Context;

import java.util.Calendar;

import jp.co.quarorex.sppm.device_control.SppmPolicy;

/**
 * Policy of the linked security apps, read from the [LINKAGE-START] section of the policy text
 * (or from "LinkagePolicy.dat"). Lines are KEY=VALUE:
 * SNBR=ON, SNBR_LICENSE_KEY=key, SCBR=ON, SCBR_INTERVAL=scan mode, SCBR_PROXY=host:port,
 * MCAFEE=ON, MCAFEE_SCAN_INTERVAL=hours between scans, APPPORTAL=ON.
 */
public class LinkagePolicy extends SppmPolicy {

	private static final long serialVersionUID = 1L;

	private static final String START_TAG = "[LINKAGE-START]";
	private static final String END_TAG = "[LINKAGE-END]";

	private static final String STATE_ON = "ON";

	private static final String PARAM_SNBR = "SNBR";
	private static final String PARAM_SNBR_LICENSE_KEY = "SNBR_LICENSE_KEY";
	private static final String PARAM_SCBR = "SCBR";
	private static final String PARAM_SCBR_INTERVAL = "SCBR_INTERVAL";
	private static final String PARAM_SCBR_PROXY = "SCBR_PROXY";
	private static final String PARAM_MCAFEE = "MCAFEE";
	private static final String PARAM_MCAFEE_SCAN_INTERVAL = "MCAFEE_SCAN_INTERVAL";
	private static final String PARAM_APPPORTAL = "APPPORTAL";

	private boolean linkageSnbr;
	private String snbrLicenseKey = "";
	private boolean linkageScbr;
	private int scbrInterval;
	private String scbrProxy = "";
	private boolean linkageMcafee;
	/** Hours between two McAfee scans; 0 means no interval scan. */
	private int mcafeeScanInterval;
	private boolean linkageAppPortal;

	public boolean isLinkageSnbr() {
		return linkageSnbr;
	}

	public boolean isLinkageScbr() {
		return linkageScbr;
	}

	public boolean isLinkageMcafee() {
		return linkageMcafee;
	}

	public boolean isLinkageAppPortal() {
		return linkageAppPortal;
	}

	/**
	 * Whether linkage is on for the given security-app package. Other packages are never linked.
	 */
	public boolean isLinkage(String packageName) {
		if ("com.sunbridge.security".equals(packageName)) {
			return linkageSnbr;
		} else if ("jp.co.bbss.android.security.viruswall".equals(packageName)) {
			return linkageScbr;
		} else if ("com.zenrivio.mdm".equals(packageName)) {
			return linkageMcafee;
		}
		return false;
	}

	public String getSnbrLicenseKey() {
		return snbrLicenseKey;
	}

	public int getScbrInterval() {
		return scbrInterval;
	}

	/**
	 * "host:port", or "" when no proxy is set.
	 */
	public String getScbrProxy() {
		return scbrProxy;
	}

	public boolean hasMcafeeIntervalScan() {
		return mcafeeScanInterval > 0;
	}

	/**
	 * Moves the given calendar on by the scan interval and returns that time in milliseconds.
	 */
	public long calculateNextScanTime(Calendar calendar) {
		calendar.add(Calendar.HOUR_OF_DAY, mcafeeScanInterval);
		return calendar.getTimeInMillis();
	}

	/**
	 * Starts the services of the linked apps after a policy update (setupUpdate = true, so the
	 * caller has already started the main services), and stops what is no longer linked.
	 */
	public void startServices(Context context) {
		if (linkageSnbr) {
			SnbrService.startSnbrIfAllowed(context, true);
		} else {
			SnbrService.stopSnbr(context);
		}
		if (linkageScbr) {
			ScbrService.startServiceAction(context, ScbrService.Action.APPLY_POLICY, true);
		}
		if (linkageMcafee) {
			McafeeService.startMcafeeIfAllowed(context, true);
			// The first interval scan is scheduled only when none is pending, so a policy update
			// does not push a scheduled scan back.
			PendingIntent pending = PendingIntent.getService(context, 0,
					McafeeService.createScanIntent(context), PendingIntent.FLAG_NO_CREATE);
			if (pending == null) {
				McafeeService.scheduleNextScan(context, this);
			}
		} else {
			McafeeService.cancelScheduledScan(context);
		}
	}

	@Override
	public boolean setPolicy(String policy) {
		// Only the text from START_TAG up to END_TAG is read. Without the tag every key is absent
		// and linkage is off.
		int start = policy.indexOf(START_TAG);
		String dataStr = "";
		if (start >= 0) {
			dataStr = policy.substring(start);
		}
		int end = dataStr.indexOf(END_TAG);
		if (end > 0) {
			dataStr = dataStr.substring(0, end);
		}

		linkageSnbr = isKeyValueExist(dataStr, PARAM_SNBR, STATE_ON);
		snbrLicenseKey = getValue(dataStr, PARAM_SNBR_LICENSE_KEY);
		linkageScbr = isKeyValueExist(dataStr, PARAM_SCBR, STATE_ON);
		scbrInterval = parseInt(getValue(dataStr, PARAM_SCBR_INTERVAL));
		scbrProxy = getValueIncludeEqual(dataStr, PARAM_SCBR_PROXY);
		linkageMcafee = isKeyValueExist(dataStr, PARAM_MCAFEE, STATE_ON);
		mcafeeScanInterval = parseInt(getValue(dataStr, PARAM_MCAFEE_SCAN_INTERVAL));
		linkageAppPortal = isKeyValueExist(dataStr, PARAM_APPPORTAL, STATE_ON);
		return true;
	}

	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
