/*
 * Network callback that ignores its constructor argument and passes onAvailable to the default
 * implementation, so an available network triggers nothing else.
 */
package jp.co.quarorex.sppm.connect;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * ネットワーク接続確立後に呼び出される
 */
class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {

	NetworkAvailableCallback(GetLocationRequest getLocationRequest) {
	}

	@Override
	public void onAvailable(Network network) {
		super.onAvailable(network);
	}
}
