package jp.co.quarorex.sppm.linkage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.mdm.client.SecurityLogEntry;

/**
 * A McAfee "Package ... is detected" log entry. toString gives one CSV line:
 * "package","yyyy/MM/dd HH:mm:ss","log text".
 */
class DetectedPackage {

	private final String packageName;
	private final long time;
	private final String description;

	DetectedPackage(SecurityLogEntry entry) {
		this.description = entry.getDescription();
		this.packageName = McafeeService.extractPackageName(description);
		this.time = entry.getTime();
	}

	@Override
	public String toString() {
		String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(new Date(time));
		return "\"" + packageName + "\",\"" + date + "\",\"" + description.replace("\"", "\"\"") + "\"\n";
	}
}
