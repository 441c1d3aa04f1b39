/*
 * Filters file names by a fixed prefix and, optionally, by the text between that prefix and the
 * last dot; subclasses supply the prefix.
 */
package jp.co.quarorex.sppm.cert.filter;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFileFilter implements FilenameFilter {

    private final String prefix;
    private final String name;

    protected PrefixFileFilter(String prefix, String name) {
        this.prefix = prefix;
        this.name = name;
    }

    /**
     * With prefix "cert", "certabc.pem" gives "abc" and "certa.b.pem" gives "a.b"; a prefixed name
     * without a dot gives null.
     */
    public String extractName(String filename){
        if (!filename.startsWith(this.prefix)) { return null; }

        int extIndex = filename.lastIndexOf(".");
        if (extIndex < 0) { return null; }

        return filename.substring(this.prefix.length(), extIndex);
    }

    @Override
    public boolean accept(File dir, String filename) {
        if (!filename.startsWith(this.prefix)) { return false; }
        // A null or empty name accepts every prefixed file, even one without an extension.
        if(TextUtils.isEmpty(this.name)) { return true; }

        String extractedName = extractName(filename);
        return this.name.equals(extractedName);
    }

}
