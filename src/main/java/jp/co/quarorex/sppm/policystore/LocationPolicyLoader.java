/*
 * Binds the location policy type to locationPolicy.dat, so PolicyLoader.load can read it and
 * PolicyStore can build a blank instance.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import jp.co.quarorex.sppm.location.LocationPolicy;

public class LocationPolicyLoader extends PolicyLoader {

    public LocationPolicyLoader(Context context) {
        super(context);
    }

    @Override
    protected LocationPolicy createPolicy() {
        return new LocationPolicy();
    }

    @Override
    protected String getFileName() {
        return "locationPolicy.dat";
    }
}
