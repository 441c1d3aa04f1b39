/*
 * Builds and initializes a SecurityManagerImpl for an app key. A null context or key, a call on
 * the main looper's thread, and a false initialize result each become exceptions. Because
 * initialize waits up to 1000 ms for the bind callback, this call blocks. Every throwable is
 * rethrown undeclared through sneakyThrow, so checked exceptions such as SecurityManagerException
 * can escape even though create declares none.
 */
package app.mdm.client;

import android.content.Context;
import android.os.Looper;

import app.log.Log2;

public class SecurityManagerFactory {
	public static SecurityManager create(Context context,
			String appKey) {
		try {
			if ((context == null) || (appKey == null)) {
				throw new IllegalArgumentException();
			}
			long mainThreadId = Looper.getMainLooper().getThread().getId();
			long currentThreadId = Thread.currentThread().getId();
			Log2.info("mdm.sdk.McAfeeSecurity", "mainTid = " + mainThreadId + " myTid = "
					+ currentThreadId);
			if (currentThreadId == mainThreadId) {
				throw new Exception(
						"getManager can't be called in application main thread!");
			}
			SecurityManagerImpl manager = new SecurityManagerImpl(context);
			if (!manager.initialize(appKey)) {
				Log2.info("mdm.sdk.McAfeeSecurity",
						"Initialize security manager failed!");
				throw new Exception("Initialize security manager failed!");
			}
			return manager;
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
