/*
 * Exception whose message for entry a.apk and source src reads "a.apk is not found in src".
 */
package jp.co.quarorex.sppm.delivery;

public class TargetNotFoundException extends Exception {

    public TargetNotFoundException(String sourceUrl, String zipEntryName) {
        super(zipEntryName + " is not found in " + sourceUrl);
    }
}
