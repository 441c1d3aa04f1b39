/*
 * Matches "cert"-prefixed file names, optionally with one exact name.
 */
package jp.co.quarorex.sppm.cert.filter;

public class CertFileFilter extends PrefixFileFilter {
    public CertFileFilter(String name) {
        super("cert", name);
    }
}
