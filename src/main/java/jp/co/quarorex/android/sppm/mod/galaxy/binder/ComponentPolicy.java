/*
 * Declares a binder interface with a single call, activateAdmin, which takes a ComponentName,
 * returns an ExceptionResult and may throw RemoteException. ComponentPolicyProxy carries it over a
 * binder.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.ComponentName;
import android.os.IInterface;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;

public interface ComponentPolicy extends IInterface {
    ExceptionResult activateAdmin(ComponentName componentName) throws RemoteException;
}
