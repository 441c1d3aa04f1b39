/*
 * Raw ArrayList of DirectoryObserver nodes with helpers that test a name, or pass erase, start or
 * stop to every element in insertion order.
 */
package jp.co.quarorex.sppm.device_control.screenshots.observers;

import java.util.ArrayList;

public class ObserverList extends ArrayList {

    public boolean containsPath(String pathName) {

        if (isEmpty()) {
            return false;
        }

        for (Object item : this) {

            // Every element must be a DirectoryObserver; any other object fails with a
            // ClassCastException here and in the loops below.
            final DirectoryObserver observer = (DirectoryObserver) item;
            // Only the last path component is compared, so Screenshots matches a child watching
            // Pictures/Screenshots, while a name containing a separator never matches.
            if (observer.getDirectory().getName().equals(pathName)) {
                return true;
            }
        }

        return false;
    }

    public void eraseAll() {
        if (isEmpty()) {
            return;
        }

        for (Object item : this) {
            final DirectoryObserver observer = (DirectoryObserver) item;
            observer.erase();
        }
    }

    public void startWatchingAll() {
        if (isEmpty()) {
            return;
        }

        for (Object item : this) {
            final DirectoryObserver observer = (DirectoryObserver) item;
            observer.startWatching();
        }
    }

    public void stopWatchingAll() {
        if (isEmpty()) {
            return;
        }

        for (Object item : this) {
            final DirectoryObserver observer = (DirectoryObserver) item;
            observer.stopWatching();
        }
    }

}
