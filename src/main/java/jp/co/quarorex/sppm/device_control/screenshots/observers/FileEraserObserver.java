/*
 * Leaf observer that empties one directory. erase deletes every entry inside it, logs each deleted
 * name and removes matching image rows from MediaStore. Watching begins with a full erase. After
 * that, each create, close or moved-in event deletes the named entry as it arrives.
 */
package jp.co.quarorex.sppm.device_control.screenshots.observers;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.MediaStore;

import app.util.Logger;
import app.util.PolicyUtils2;

import java.io.File;

/**
 * 指定のディレクトリ内のファイルを全消去するだけの実装。
 */
public final class FileEraserObserver extends DirectoryObserver {

    /**
     * Used both for log writes and for the ContentResolver in deleteFromMediaStore.
     */
    protected final Context context;

    FileEraserObserver(File dir, Context context) {
        super(dir);
        this.context = context;
    }

    /**
     * 自身が所有するディレクトリ内のファイルをすべて消します
     */
    @Override
    public void erase() {

        try {
            // ディレクトリ内にあるファイル等
            File[] deleteTargets = getDirectory().listFiles();
            // listFiles gives null when the directory is missing or unreadable. In that case, as
            // for an empty directory, nothing is deleted and MediaStore is left untouched.
            if (deleteTargets == null || deleteTargets.length == 0) {
                return;
            }

            for (File deleteTarget : deleteTargets) {

                // 自身は残す

                Logger.debug("deleteTarget : " + deleteTarget.getName());

                // A failed delete is neither logged nor fatal, and the loop moves on to the next
                // entry.
                boolean result = deleteRecursively(deleteTarget);
                if (result) {
                    // This writes one log entry per deleted top-level entry, with the same code
                    // and name argument that onEvent uses.
                    PolicyUtils2.writeLog(context, "3500", deleteTarget.getName());
                }
            }

            // 条件
            // 対象ディレクトリが存在していたとしても、中にファイルが存在
            // しなければ反応しない。

            // メディアストアから消す
            deleteFromMediaStore();

        } catch (Exception e) {
            // Any exception ends this pass, and a later erase call starts over from the directory
            // listing.
            e.printStackTrace();
        }
    }

    protected boolean deleteRecursively(File file) {

        // An entry that is already gone counts as deleted.
        if (!file.exists()) {
            return true;
        }

        // 再帰的に削除
        if (file.isDirectory()) {
            // File.delete cannot remove a non-empty directory, so children are deleted first,
            // depth first. Example: a/ holding b.png and c/d.png deletes b.png, d.png, c, then a,
            // though listing order may swap siblings.
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (File childFile : childFiles) {
                    boolean result = deleteRecursively(childFile);

                    // The first failing child stops the walk and returns false, leaving the
                    // remaining siblings and this directory in place.
                    if (!result) {
                        return false;
                    }
                }
            }
        }

        // This is also reached when listFiles returned null, and then delete succeeds only if the
        // directory is empty.
        return file.delete();
    }

    /**
     * Removes image rows whose DATA starts with this path and a separator, so /x/Pictures/Screenshots
     * does not match /x/Pictures/Screenshots2/a.png. In LIKE, an underscore as in clip_now matches any character.
     * Errors are ignored.
     */
    protected void deleteFromMediaStore() {

        ContentResolver contentResolver = context.getContentResolver();

        // Example: a watched /s/Pictures/Screenshots binds /s/Pictures/Screenshots/% as the
        // argument, which matches /s/Pictures/Screenshots/a.png and also rows in deeper
        // subfolders.
        try {
            // メディアデータベースから削除
            contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.DATA + " LIKE ?"
                    ,new String[]{getDirectory().toString() + File.separator + "%"});
        }
        catch (Exception e) {
        }
    }

    /**
     * 削除トリガーとなるイベントに反応する。
     */
    @Override
    public void onEvent(int event, String path) {
        Logger.debug("onEvent event : " + event + ", path : " + path);

        if (path == null) {
            return;
        }

        // Only these events act on the entry; DELETE, MODIFY and any other event fall through with
        // no effect.
        switch (event) {
            case android.os.FileObserver.CLOSE_WRITE:
            case android.os.FileObserver.CLOSE_NOWRITE:
            case android.os.FileObserver.MOVED_TO:
            case android.os.FileObserver.CREATE:
            case 1073742080: // CREATE on a directory
            {
                // 削除ルーチン
                File targetFile = new File(getDirectory(), path);
                // One new file fires several of these events. After the first one deletes it,
                // exists() is false, so later events neither delete nor log.
                if (targetFile.exists()) {
                    boolean result = deleteRecursively(targetFile);
                    if (result) {

                        // This clears MediaStore rows for the whole directory, not just this file,
                        // before the log is written.
                        deleteFromMediaStore();

                        PolicyUtils2.writeLog(context, "3500", targetFile.getName());
                    }
                }
            }
        }
    }

    @Override
    public void startWatching() {
        super.startWatching();
        Logger.debug("startWatching");

        // FileObserver reports only changes made after watching starts, so erase clears whatever
        // was already in the directory.
        erase();
    }

    @Override
    public void stopWatching() {
        // Stopping leaves existing files in place until the next startWatching erases them.
        super.stopWatching();
        Logger.debug("stopWatching");
    }

}
