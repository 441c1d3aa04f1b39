/*
 * Builds the whole observer tree from the external storage root: a Pictures node and a Movies node
 * on every device, plus model-specific nodes and folders erased directly. As the root, its
 * startWatching, stopWatching and erase cascade through every child and grandchild. Creating or
 * deleting a top-level folder named like any child restarts or stops all children.
 */
package jp.co.quarorex.sppm.device_control.screenshots.observers;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * ルートディレクトリから開始する監視。
 */
public class ScreenshotsDirObserver extends BaseDirObserver {

    ScreenshotsDirObserver(Context context) {
        super(Environment.getExternalStorageDirectory());     // ルートのパス

        // Children keep insertion order, which is the order in which erase and start run over
        // them.
        observers.add(new PicturesObserver(context));

        // Notes
        if (Build.MODEL.equals("SO-02E")) {
            observers.add(new NotesObserver(context));
        }

        // KAKU-Notebook
        if (Build.MODEL.equals("SHL24")) {
            // On this model the whole folder is erased directly, because KakuNotebookObserver adds
            // no children for it.
            observers.add(new FileEraserObserver(
                    new File(getDirectory(), "KAKU-Notebook"), context));
        }

        // Screenshots
        if (Build.MODEL.equals("K010")
                || Build.MODEL.equals("K012")
                || Build.MODEL.equals("P00C")
                || Build.MODEL.equals("P002")
                || Build.MODEL.equals("P008")
                || Build.MODEL.equals("P024")
                || Build.MODEL.equals("ASUS_X013DB")
                || Build.MODEL.equals("ASUS_X00RD")) {
            observers.add(new FileEraserObserver(
                    new File(getDirectory(), "Screenshots"), context));
        }

        // A KakuNotebookObserver is added for every listed model, including the one handled above,
        // where it ends up with no children.
        if (KakuNotebookObserver.kakuModels.contains(Build.MODEL)) {
            observers.add(new KakuNotebookObserver(context));
        }

        // QMemo
        if (Build.MODEL.equals("L-01F")
                || Build.MODEL.equals("L-05D")
                || Build.MODEL.equals("L-05E")
                || Build.MODEL.equals("LG-D620")) {
            observers.add(new FileEraserObserver(
                    new File(getDirectory(), "QMemo"), context));
        }

        // ScreenRecords
        observers.add(new ScreenRecordObserver(context));

        // LGT31
        if (Build.MODEL.equals("LGT31")
          || Build.MODEL.equals("LGT32")) {
          // Both folders are erased directly from the root; the second is a nested path, so only
          // its last component serves as that child's directory name.
          observers.add(new FileEraserObserver(
                  new File(getDirectory(), "Capture+"), context));
          observers.add(new FileEraserObserver(
                  new File(getDirectory(), "Android/data/com.lge.qmemoplus"), context));
        }

    }

}
