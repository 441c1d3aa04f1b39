/*
 * FileObserver base that keeps the watched directory as a File for building child paths. Its erase
 * does nothing unless a subclass overrides it.
 */
package jp.co.quarorex.sppm.device_control.screenshots.observers;

import android.os.FileObserver;

import java.io.File;

public abstract class DirectoryObserver extends FileObserver {

    private final File directory;

    DirectoryObserver(File directory) {
        super(directory.toString());
        this.directory = directory;
    }

    File getDirectory() {
        return directory;
    }

    public void erase() {
    }

}
