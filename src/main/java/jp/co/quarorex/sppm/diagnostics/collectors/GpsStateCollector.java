/*
 * Sends the allowed location providers setting wrapped in double quotes.
 */
package jp.co.quarorex.sppm.diagnostics.collectors;

import android.content.Context;
import android.provider.Settings;

import jp.co.quarorex.sppm.diagnostics.QueryBuilder;

public class GpsStateCollector implements InfoCollector {

    @Override
    public void collect(Context context, QueryBuilder builder) {
        String locationProviderAllowed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // A null setting becomes the text null inside the quotes, since string concatenation
        // renders null that way.
        builder.add("gps-state", "\"" + locationProviderAllowed + "\"");
    }

}
