/*
 * Wraps the SecureStorage calls for SD card encryption and wiping so that a failure is logged
 * instead of crashing the caller. A static block collects SecureStorage's public method names for
 * lookup by name. If the constructor can't create SecureStorage, it throws
 * UnsupportedOperationException. After that, each call returns a fallback of false or 0 on
 * failure, or, when failOnError is set, rethrows the failure wrapped in
 * UnsupportedOperationException.
 */
package jp.co.quarorex.android.sppm.mod.xperia;

import android.content.ComponentName;
import android.content.Context;

import com.sonymobile.enterprise.SecureStorage;

import app.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SecureStorageController {
	static final List secureStorageMethodNames;

	private final SecureStorage secureStorage;
	private final boolean failOnError;

	/**
	 * Matches on the name alone, so any overload counts. It answers false for every name when
	 * SecureStorage couldn't be reflected.
	 */
	static boolean hasSecureStorageMethod(final String methodName) {
		return secureStorageMethodNames.contains(methodName);
	}

	public SecureStorageController(final Context context) {
		this(context, false);
	}

	public SecureStorageController(final Context context, final boolean failOnError) {
		try {
			secureStorage = new SecureStorage(context);
			this.failOnError = failOnError;
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			// This is rethrown whatever failOnError says, because the final field can't be left
			// unset and no usable instance could be returned.
			throw new UnsupportedOperationException(e);
		}
	}

	public boolean getSdcardEncryption(final ComponentName who) {
		try {
			return this.secureStorage.getSdcardEncryption(who);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
		return false;
	}

	public int getSdcardEncryptionStatus() {
		try {
			return secureStorage.getSdcardEncryptionStatus();
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
			// 0 comes back both on failure and as a real status, so callers can't tell the two
			// apart by value.
			return 0;
		}
	}

	public int setSdcardEncryption(final ComponentName who,
			final boolean enabled) {
		try {
			return secureStorage.setSdcardEncryption(who, enabled);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
			return 0;
		}
	}

	public void wipeExternalSdCard(final ComponentName who) {
		try {
			secureStorage.wipeExternalSdCard(who);
		} catch (Throwable e) {
			Logger.warnStackTrace(e);
			if (failOnError) {
				throw new UnsupportedOperationException(e);
			}
		}
	}

	static {
		secureStorageMethodNames = new ArrayList();
		try {
			final Method[] methods = SecureStorage.class.getMethods();
			for (final Method method : methods) {
				SecureStorageController.secureStorageMethodNames
						.add(method.getName());
			}
		} catch (Throwable t) {
		}
	}
}
