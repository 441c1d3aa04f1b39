/*
 * Binds the certificate policy to the file named by CertPolicy.FILE_NAME and builds blank
 * instances for PolicyStore to parse into.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import jp.co.quarorex.sppm.cert.CertPolicy;

public class CertPolicyLoader extends PolicyLoader {
    /**
     * The base class keeps its context private, so a second reference is held here for the
     * CertPolicy constructor.
     */
    private Context context2;
    
    public CertPolicyLoader(Context context) {
        super(context);
        context2 = context;
    }

    @Override
    protected String getFileName() {
        return CertPolicy.FILE_NAME;
    }

    @Override
    protected CertPolicy createPolicy() {
        return new CertPolicy(context2);
    }
}
