/*
 * Names the keys in the license response; extractValue returns the text after the first "=" on the
 * first line that starts with the key's name, so "KPE_KEY=a=b" gives "a=b".
 */
package jp.co.quarorex.android.sppm.mod.galaxy.license;

enum LicenseKeyType {
    KPE_KEY, KNOX_SUPPORT_KEY;

    public String extractValue(String[] lines) {
        for (final String line : lines) {
            if (line.startsWith(this.toString())) {
                final int index = line.indexOf("=");
                // A matching line without "=" returns null at once, even if a later line would
                // match.
                if (index < 0) {
                    return null;
                }

                return line.substring(index + 1); // value
            }
        }
        return null;
    }
}
