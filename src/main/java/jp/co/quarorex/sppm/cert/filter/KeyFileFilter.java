/*
 * Matches "key"-prefixed file names, optionally with one exact name.
 */
package jp.co.quarorex.sppm.cert.filter;

public class KeyFileFilter extends PrefixFileFilter {
    public KeyFileFilter(String name) {
        super("key", name);
    }
}
