/*
 * Creates a SecurityManager, preferring the manager returned by
 * SecurityManagerBase.createIfCompatible and falling back to SecurityManagerFactory when that
 * returns null. Any throwable, including the exception raised when initialize returns false,
 * reaches the caller as the same object through sneakyThrow, without being declared.
 */
package app.mdm.client;

import android.content.Context;

import app.log.Log2;

public class CompatSecurityManagerFactory {
    public static SecurityManager create(Context context, String appKey) throws SecurityManagerException
    {
      try {
    	SecurityManagerBase compatManager = SecurityManagerBase.createIfCompatible(context);
      if (compatManager == null) {
			return SecurityManagerFactory.create(context, appKey);
		}
      if (!compatManager.initialize(appKey)) {
			Log2.info("mdm.sdk.McAfeeSecurityCompat",
					"Initialize security manager failed!");
			throw new Exception("Initialize security manager failed!");
		}
		return compatManager;
      } catch (Throwable thrown) {
		throw sneakyThrow(thrown);
      }
    }

	// Rethrows any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
