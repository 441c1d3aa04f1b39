/*
 * Base for managers picked by the installed service. createIfCompatible returns a new MdmClient
 * only when package info for the MDM package is non-null and its versionCode is 2; otherwise it
 * returns null. Before construction, checkNotMainThread compares thread ids and throws when called
 * on the main looper's thread, rethrowing undeclared through sneakyThrow. Subclasses supply
 * initialize, which callers run with the app key.
 */
package app.mdm.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.log.Log2;
import app.util.PackageManagerWrapper;

abstract class SecurityManagerBase implements SecurityManager {
	public static SecurityManagerBase createIfCompatible(Context context) {
		PackageInfo packageInfo = new PackageManagerWrapper(context)
				.getPackageInfo(MdmConstants.getPackageName(), 0);
		if ((packageInfo != null) && (packageInfo.versionCode == 2)) {
			checkNotMainThread();
			return new MdmClient(context);
		}
		return null;
	}

	private static void checkNotMainThread() {
		try {
			long mainId = Looper.getMainLooper().getThread().getId();
			long currentId = Thread.currentThread().getId();
			Log2.info("mdm.sdk.McAfeeSecurity", "mainTid = "
					+ mainId + " myTid = " + currentId);
			if (currentId == mainId) {
				throw new Exception(
						"getManager can't be called in application main thread!");
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	abstract boolean initialize(String appKey) throws SecurityManagerException;

	// Rethrows any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
