/*
 * Pushes the whole stored device policy to the device in one pass. It builds an
 * XperiaPolicyController, gets the admin component from DeviceReceiver and reads DevPolicy, then
 * makes one controller call per setting. Most calls pass the negation of an allow flag, so an
 * allowed feature is set as not disabled. Screenshot exemptions come from the system policy
 * instead. The installer restriction is applied only when the install/uninstall policy is
 * permitted.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase;

import android.content.Context;

public interface ExecutePolicy {
    void execute(Context context);
}
