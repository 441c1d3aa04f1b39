package jp.co.quarorex.sppm.device_control.e0;

/**
 * Supplies the path that PostUploadTask posts and then deletes.
 */
public interface PathProvider {
    public String getPath();
}
