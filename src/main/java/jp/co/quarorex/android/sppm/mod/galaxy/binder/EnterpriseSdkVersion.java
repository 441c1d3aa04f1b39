/*
 * Represents an enterprise SDK level as its constant-style name string. It offers an ordering
 * check and a short dotted form for display. The predefined constants cover the levels from 0 to
 * 5.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

@SuppressWarnings({"WeakerAccess", "unused"})
public class EnterpriseSdkVersion {

    // This constant is built from a non-null string, so its constructor never reads VERSION_0
    // while VERSION_0 is still unset.
    public final static EnterpriseSdkVersion VERSION_0 = new EnterpriseSdkVersion("ENTERPRISE_SDK_VERSION_0");
    public final static EnterpriseSdkVersion VERSION_1 = new EnterpriseSdkVersion("ENTERPRISE_SDK_VERSION_1");
    public final static EnterpriseSdkVersion VERSION_2 = new EnterpriseSdkVersion("ENTERPRISE_SDK_VERSION_2");
    public final static EnterpriseSdkVersion VERSION_2_1 = new EnterpriseSdkVersion("ENTERPRISE_SDK_VERSION_2_1");
    public final static EnterpriseSdkVersion VERSION_2_2 = new EnterpriseSdkVersion("ENTERPRISE_SDK_VERSION_2_2");
    public final static EnterpriseSdkVersion VERSION_3 = new EnterpriseSdkVersion("ENTERPRISE_SDK_VERSION_3");
    public final static EnterpriseSdkVersion VERSION_4 = new EnterpriseSdkVersion("ENTERPRISE_SDK_VERSION_4");
    public final static EnterpriseSdkVersion VERSION_5 = new EnterpriseSdkVersion("ENTERPRISE_SDK_VERSION_5");

    private final String version;

    public EnterpriseSdkVersion(String version) {
        // A null argument falls back to the VERSION_0 string, so version is never null.
        this.version = (version == null) ? VERSION_0.version : version;
    }

    public boolean isOlderThan(EnterpriseSdkVersion other) {
        // Compares the strings lexicographically, not numerically. For example,
        // "ENTERPRISE_SDK_VERSION_2" is a prefix of "ENTERPRISE_SDK_VERSION_2_1", so
        // VERSION_2.isOlderThan(VERSION_2_1) returns true.
        return this.version.compareTo(other.version) < 0;
    }

    public String getVersionString() {
        // Strips the prefix and then turns underscores into dots. For example,
        // "ENTERPRISE_SDK_VERSION_2_2" becomes "2_2", which becomes "2.2".
        return this.version.replace("ENTERPRISE_SDK_VERSION_", "").replace("_", ".");
    }
}
