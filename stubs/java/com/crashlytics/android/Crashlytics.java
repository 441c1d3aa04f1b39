/*
 * Stand-in for com.crashlytics.android.Crashlytics, the crash-report kit of Fabric (not the real
 * product). What would go with a report is printed to the log; no report is sent.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }

    /**
     * Sets a custom key sent with later crash reports; here it is printed to the log.
     */
    public static void setString(String key, String value) {
        android.util.Log.i("Crashlytics", key + "=" + value);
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
