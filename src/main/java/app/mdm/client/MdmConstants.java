/*
 * Supplies the service package name, and a package URI built from it, for binding.
 */
package app.mdm.client;

import android.net.Uri;

class MdmConstants {
	public static Uri getPackageUri() {
		return Uri.fromParts("com.zenrivio.mdm", "", null);
	}

	public static String getPackageName() {
		return "com.zenrivio.mdm";
	}
}
