/*
 * Chosen from Android O onward. Unmounting does nothing, every volume state is an empty string,
 * and setUsbMassStorageEnabled stays the inherited no-op.
 */
package jp.co.quarorex.sppm.storage;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.O)
class UnsupportedVolumeManager extends VolumeManager {
	@Override
	public void unmountVolume(String path, boolean force) {
	}

	@Override
	public String getVolumeState(String s) {
		return "";
	}
}
