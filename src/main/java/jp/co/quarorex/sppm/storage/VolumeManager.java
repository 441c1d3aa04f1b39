/*
 * Base class and factory for volume operations; its default methods do nothing and report an empty
 * state. getInstance lazily creates one shared instance under a lock, choosing the reflective
 * legacy manager below Android O and the unsupported manager otherwise. If construction throws, it
 * logs the error and returns a fresh default VolumeManager without storing it, so the next call
 * tries again.
 */
package jp.co.quarorex.sppm.storage;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.IBinder;

import app.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VolumeManager {
	private static final Object sLock = new Object();
	private static VolumeManager sInstance = null;

	public static VolumeManager getInstance() {
		synchronized (sLock) {
			try {
				if (sInstance == null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					sInstance = new LegacyVolumeManager();
				}
				else if (sInstance == null) {
					sInstance = new UnsupportedVolumeManager();
				}

				return sInstance;
			}
			catch (Exception e) {
				Logger.warnStackTrace(e);
				return new VolumeManager();
			}
		}
	}

	/**
	 * Fetches the binder registered under "mount" from the hidden ServiceManager and wraps it with
	 * IMountService.Stub.asInterface. Both calls are static, so the receiver passed to invoke is
	 * null.
	 */
	protected static Object getMountService() throws
		ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

		@SuppressLint("PrivateApi") Class<?> ServiceManager = Class.forName("android.os.ServiceManager");
		Method getService = ServiceManager.getMethod("getService", String.class);
		Object bindIBinder = getService.invoke(null, "mount");
		Class<?> StubClass = Class.forName("android.os.storage.IMountService$Stub");
		Method asInterface = StubClass.getMethod("asInterface", IBinder.class);
		return asInterface.invoke(null, bindIBinder);
	}

	/**
	 * Null for the default and unsupported managers. Only the mount-service subclasses pass a real
	 * object and invoke methods on it.
	 */
	protected final Object service;

	VolumeManager() {
		this(null);
	}

	VolumeManager(Object service) {
		this.service = service;
	}

	public String getVolumeState(String mountPoint) {
		return "";
	}

	public void setUsbMassStorageEnabled(boolean enabled) {
	}

	public void unmountVolume(String mountPoint, boolean force) {
	}
}
