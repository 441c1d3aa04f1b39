/*
 * Refreshes the service's foreground notification when the locale changes. On each broadcast it
 * compares the service's current locale with the last one it stored. On a difference it keeps the
 * new locale and calls showForegroundNotification.
 */
package jp.co.quarorex.sppm_setup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

/**
 * LocaleChangeBroadcast的监听.
 *
 *
 */
class LocaleChangeReceiver
        extends BroadcastReceiver {

    /**
     * Service的实例.
     */
    final ForegroundService service;

    /**
     * 当前的Locale.
     */
    private Locale locale;

    /**
     * 構造.
     *
     * @param service Service的实例
     * @param currentLocale 当前的Locale
     */
    LocaleChangeReceiver(ForegroundService service,
                         Locale currentLocale) {
        super();
        this.service = service;
        this.locale = currentLocale;
    }

    /* (非Javadoc)
     * @see BroadcastReceiver#onReceive(Context, Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        final Locale newLocale = service.currentLocale();

        // Both locales being null counts as unchanged, so nothing is refreshed.
        if (null == locale && null == newLocale) {
            return;
        }

        // A null old locale with a non-null new one counts as a change. For example, going from
        // ja_JP to en_US refreshes once, and later broadcasts that still report en_US do nothing.
        if (null == locale || !locale.equals(newLocale)) {
            locale = newLocale;
            service.showForegroundNotification();
        }
    }
}
