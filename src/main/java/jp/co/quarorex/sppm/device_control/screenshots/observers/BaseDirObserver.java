/*
 * Node of a FileObserver tree: it watches one directory and holds child observers in an
 * ObserverList. Start, stop and erase cascade from a node down to its children. Creating or
 * deleting an entry named like a child's directory restarts or stops all of the children.
 */
package jp.co.quarorex.sppm.device_control.screenshots.observers;

import app.util.Logger;

import java.io.File;

public abstract class BaseDirObserver extends DirectoryObserver {

    protected final ObserverList observers = new ObserverList();

    BaseDirObserver(File directory) {
        super(directory);
    }

    @Override
    public void erase() {
        super.erase();

        observers.eraseAll();
    }

    @Override
    public void onEvent(int event, String pathName) {

        if (pathName == null) {
            return;
        }

        Logger.debug("onEvent event : " + event + ", path : " + pathName);

        // 保持マップに含まれるパス状態変化のみ
        if (!observers.containsPath(pathName)) {
            // pathName is relative to the watched directory, so only an entry whose name equals a
            // child's directory name passes; for example, a created Pictures folder at the storage
            // root passes.
            return;
        }
        Logger.info("event caught");

        // A matching create restarts every child, not only the one that matched, so a recreated
        // folder is watched again. A matching delete stops them all.
        switch (event) {
            case android.os.FileObserver.CREATE:
            case 1073742080: // CREATE on a directory
                // ディレクトリ内ファイル削除開始
                observers.startWatchingAll();
                break;
            case android.os.FileObserver.DELETE:
            case 1073742336: // DELETE on a directory
                // ディレクトリ内ファイル削除中止
                observers.stopWatchingAll();
                break;
        }
    }

    // 自身開始
    @Override
    public void startWatching() {
        super.startWatching();
        Logger.debug("startWatching");

        // Children start after this node, and each child that is itself a BaseDirObserver cascades
        // further down.
        observers.startWatchingAll();
    }

    // 自身終了
    @Override
    public void stopWatching() {
        super.stopWatching();
        Logger.debug("stopWatching");

        observers.stopWatchingAll();
    }
}
