/*
 * Base for a bound-service connection whose ServiceConnection forwards bind and unbind events to
 * onBound and onUnbound.
 */
package jp.co.quarorex.sppm.comp;

import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class CompConnection {

	protected ServiceConnection connection = new CompConnectionCallbacks(this);

	abstract void onBound(IBinder service);

	abstract void onUnbound();

	public abstract void onReady();
}
