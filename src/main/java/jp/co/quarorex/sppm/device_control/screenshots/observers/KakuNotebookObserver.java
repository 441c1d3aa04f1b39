/*
 * Watches a fixed folder under external storage and, on supported models, adds eraser children for
 * its screenshot, share and pdf subfolders. The root observer creates this node whenever
 * Build.MODEL is in kakuModels, but isKakuSupported excludes one listed model. On that model this
 * node gets no children, and the root erases the whole folder directly instead.
 */
package jp.co.quarorex.sppm.device_control.screenshots.observers;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KakuNotebookObserver extends BaseDirObserver {

    /**
     * This list is package-visible and mutable, and ScreenshotsDirObserver reads it too. Models
     * are matched with exact, case-sensitive String.equals.
     */
    static final List kakuModels = new ArrayList(
            Arrays.asList("SBM302SH",
                    "304SH",
                    "305SH",
                    "403SH",
                    "506SH",
                    "SH-01F",
                    "SH-02F",
                    "SH-04F",
                    "SH-06F",
                    "SH-01G",
                    "SH-03G",
                    "SH-04G",
                    "SH-05G",
                    "SH-01H",
                    "SHL24",
                    "SHL25",
                    "SH-02H",
                    "SH-04H",
                    "SH-02J",
                    "SHV35",
                    "SHV37"));

    KakuNotebookObserver(Context context) {
        super(new File(Environment.getExternalStorageDirectory(), "KAKU-Notebook"));

        // Children are added only here, before watching starts, and startWatching on this node
        // then cascades to them.
        if (isKakuSupported()) {
            observers.add(new FileEraserObserver(new File(getDirectory(), "screenshot"), context));
            observers.add(new FileEraserObserver(new File(getDirectory(), "share"), context));

            // PDF
            observers.add(new FileEraserObserver(new File(getDirectory(), "pdf"), context));
        }
    }

    private boolean isKakuSupported() {

        // SHL24 はルート監視側で扱う
        if (Build.MODEL.equals("SHL24")) {
            return false;
        }

        if (kakuModels.contains(Build.MODEL)) {
            return true;
        }

        return false;
    }

}
