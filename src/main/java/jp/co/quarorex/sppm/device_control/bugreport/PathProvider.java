/*
 * Supplies a file path on demand, so callers such as PostUploadTask read it when they need it.
 */
package jp.co.quarorex.sppm.device_control.bugreport;

public interface PathProvider {
    public String getPath();
}
