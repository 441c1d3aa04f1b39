/*
 * Binds the linkage policy type to LinkagePolicy.dat, so PolicyLoader.load can read it and
 * PolicyStore can build a blank instance.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import jp.co.quarorex.sppm.linkage.LinkagePolicy;

public class LinkagePolicyLoader extends PolicyLoader {

    public LinkagePolicyLoader(Context context) {
        super(context);
    }

    @Override
    protected LinkagePolicy createPolicy() {
        return new LinkagePolicy();
    }

    @Override
    protected String getFileName() {
        return "LinkagePolicy.dat";
    }
}
