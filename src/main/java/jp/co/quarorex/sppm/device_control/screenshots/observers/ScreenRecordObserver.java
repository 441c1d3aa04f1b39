/*
 * Watches the public Movies directory and, only for models in screenRecordModels, adds an eraser
 * child for its ScreenRecords folder. The root adds this node on every device. Without a child it
 * still watches Movies, but every event fails containsPath and its erase does nothing.
 */
package jp.co.quarorex.sppm.device_control.screenshots.observers;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import app.util.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ScreenRecordObserver extends BaseDirObserver {

    private static final List screenRecordModels = Arrays.asList(
            "SO-03F"
            , "SO-05F"
            , "SO-01G"
            , "SO-02G"
            , "SO-03G"
            , "SO-04G"
            , "SO-05G"
            , "SO-01H"
            , "SO-02H"
            , "SO-03H"
            , "SOT31"
            , "SOV31"
            , "SOV32"
            , "SOV33"
            , "401SO"
            , "402SO"
            , "501SO"
            , "502SO"
            , "SGP511"
            , "SGP512"
            , "SGP611"
            , "SGP612"
            , "SGP641"
            , "SGP711"
            , "SGP712"
    );

    ScreenRecordObserver(Context context) {
        //noinspection deprecation
        super(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));

        Logger.info("PATH : " + getDirectory());

        // Build.MODEL is matched against the list with exact, case-sensitive equality.
        if (screenRecordModels.contains(Build.MODEL)) {
            observers.add(new FileEraserObserver(
                    new File(getDirectory(), "ScreenRecords"), context));
        }

    }

}
