/*
 * Selected by VolumeManager.getInstance below Android O. Unmounts a volume by calling the mount
 * service's three-argument unmountVolume through reflection, passing false as the third argument.
 * Any failure is logged instead of thrown.
 */
package jp.co.quarorex.sppm.storage;

import app.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LegacyVolumeManager extends MountServiceVolumeManager {
	LegacyVolumeManager() throws
		ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

		super();
	}

	@Override
	public void unmountVolume(final String path, final boolean force) {
		try {
			// The method is looked up on every call, and a lookup failure is logged the same way
			// as a failed invocation.
			Method unmountVolume = findMethod("unmountVolume", String.class, boolean.class, boolean.class);
			unmountVolume.invoke(service, path, force, false);
		}
		catch (Exception e) {
			Logger.warnStackTrace(e);
		}
	}
}
