package jp.co.quarorex.sppm.linkage;

import java.util.Arrays;

/**
 * Packages of the linked security apps: SNBR, SCBR and McAfee.
 */
public class LinkagePackages {

	private static final String[] WATCHED_PACKAGES = new String[] {
			"com.sunbridge.security",
			"jp.co.bbss.android.security.viruswall",
			"com.zenrivio.mdm"
	};

	/**
	 * Returns a copy, so callers cannot change the list.
	 */
	public static String[] getWatchedPackages() {
		return WATCHED_PACKAGES.clone();
	}

	public static boolean isWatchedPackage(String packageName) {
		return Arrays.asList(WATCHED_PACKAGES).contains(packageName);
	}
}
