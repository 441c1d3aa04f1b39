/*
 * Mutable PathProvider whose path is null until setPath is called, and afterwards is whatever was
 * set last.
 */
package jp.co.quarorex.sppm.device_control.bugreport;

public class PathHolder implements PathProvider {
    private String path;
    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
