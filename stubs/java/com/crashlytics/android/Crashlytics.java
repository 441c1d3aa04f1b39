/*
 * Stand-in for com.crashlytics.android.Crashlytics, the crash-report kit of Fabric (not the real
 * product). It keeps the custom keys set on it in memory; no report is sent.
 */
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final Map<String, String> keys = new HashMap<String, String>();

    public Crashlytics() {
    }

    /**
     * Sets a custom key sent with later crash reports.
     */
    public static void setString(String key, String value) {
        synchronized (keys) {
            keys.put(key, value);
        }
    }

    /**
     * Records a caught exception for the next report; here it is printed to the log.
     */
    public static void logException(Throwable throwable) {
        android.util.Log.w("Crashlytics", throwable);
    }

    /**
     * Adds a line to the log sent with the next report; here it is printed to the log.
     */
    public static void log(String message) {
        android.util.Log.i("Crashlytics", message);
    }
}
