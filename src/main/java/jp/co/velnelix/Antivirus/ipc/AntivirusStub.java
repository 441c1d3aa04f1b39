/*
 * Turns an IBinder into an IAntivirus: null stays null, a binder that answers queryLocalInterface
 * with an IAntivirus is returned directly, and any other binder is wrapped in an AntivirusProxy.
 */
package jp.co.velnelix.Antivirus.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * IAntivirus のバインダー側の基底クラス。
 */
public abstract class AntivirusStub extends Binder implements IAntivirus {
	public static IAntivirus getDefaultImpl() {
		return AntivirusProxy.defaultImpl;
	}

	public static IAntivirus asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("jp.co.velnelix.Antivirus.ipc.IAntivirus");
		if (((iin != null) && (iin instanceof IAntivirus))) {
			return ((IAntivirus) iin);
		}
		return new AntivirusProxy(obj);
	}
}
