/*
 * Watches the Notes folder under external storage. It gains an eraser child only on the single
 * model checked here, which is also the only model for which the root creates this node.
 */
package jp.co.quarorex.sppm.device_control.screenshots.observers;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import app.util.Logger;

import java.io.File;

public class NotesObserver extends BaseDirObserver {

    NotesObserver(Context context) {
        super(new File(Environment.getExternalStorageDirectory(), "Notes"));

        Logger.info("PATH : " + getDirectory());

        if (Build.MODEL.equals("SO-02E")) {
            observers.add(new FileEraserObserver(new File(getDirectory(), "clip_small_app"), context));
        }
    }
}
