/*
 * One step of the keyguard flag chain: it returns the given flags with its own bits added.
 */
package jp.co.quarorex.sppm.device_control.keyguard;

import android.content.Context;

interface FlagProvider {
    int applyFlags(Context context, int currentFlags);
}
