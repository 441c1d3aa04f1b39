/*
 * Stand-in for io.fabric.sdk.android.Fabric of the Fabric crash-report SDK (not the real product).
 * It only records that it was started; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    /**
     * Starts the service once per process with the given kits; later calls return the same instance.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
