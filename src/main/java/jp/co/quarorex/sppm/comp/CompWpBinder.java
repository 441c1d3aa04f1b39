/*
 * A Binder subclass built from a CompWpService that it does not store.
 */
package jp.co.quarorex.sppm.comp;

import android.os.Binder;

public class CompWpBinder extends Binder {

	public CompWpBinder(CompWpService service) {
	}
}
