/*
 * Calls the platform mount service through reflection. The constructor obtains the service object
 * through getMountService. Each override looks up a public method by name and parameter types with
 * findMethod, then invokes it on that object. Any failure is logged; getVolumeState then returns
 * an empty string and setUsbMassStorageEnabled does nothing.
 */
package jp.co.quarorex.sppm.storage;

import app.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MountServiceVolumeManager extends VolumeManager {
	MountServiceVolumeManager() throws
		ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

		// If getMountService throws, construction fails and getInstance falls back to a default
		// VolumeManager.
		super(getMountService());
	}

	@Override
	public String getVolumeState(String mountPoint) {
		try {
			Method getVolumeState = findMethod("getVolumeState", String.class);
			return (String) getVolumeState.invoke(service, mountPoint);
		}
		catch (Exception e) {
			Logger.warnStackTrace(e);
			return "";
		}
	}

	@Override
	public void setUsbMassStorageEnabled(boolean enabled) {
		try {
			Method setUsbMassStorageEnabled = findMethod("setUsbMassStorageEnabled", boolean.class);
			setUsbMassStorageEnabled.invoke(service, enabled);
		}
		catch (Exception e) {
			Logger.warnStackTrace(e);
		}
	}

	/**
	 * getMethod finds only public methods, including inherited ones, whose parameter types match
	 * exactly.
	 */
	protected Method findMethod(String methodName, Class... parameterTypes) throws NoSuchMethodException {
		Class<?> Stub = service.getClass();
		return Stub.getMethod(methodName, parameterTypes);
	}
}
