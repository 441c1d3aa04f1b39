/*
 * Watches the public Pictures directory and builds its eraser children. Screenshots is added on
 * every device. Further subfolders are chosen by an exact Build.MODEL match against single names
 * or the two lists, or by an installed package. Each child empties its own subfolder, and this
 * node restarts them all when a folder named like any child is created.
 */
package jp.co.quarorex.sppm.device_control.screenshots.observers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import app.util.Logger;
import app.util.PackageManagerWrapper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class PicturesObserver extends BaseDirObserver {

    private static final List screenshotShareModels = Arrays.asList(
            "SHT22"
            , "SHL24"
            , "SHL25"
            , "SOL23"
            , "SOL24"
            , "SOL25"
            , "SOL26"
            , "SOT31"
            , "SOV31"
            , "SOV32"
            , "SOV33"
            , "KYY22"
            , "KYY24"
            , "KYV31"
            , "KYV34"
            , "KYV35"
            , "KYV37"
            , "LGT31"
            , "SHV35"
    );

    private static final List clipNowModels = Arrays.asList(
            "305SH"
            , "403SH"
            , "506SH"
            , "SH-01H"
            , "SH-02H"
            , "SH-04H"
            , "SH-02J"
            , "SHV35"
            , "SHV37"
            , "SH-03J"
            , "SH-01K"
            , "SH-03K"
            , "SH-01L"
            , "SHV43"
    );

    PicturesObserver(Context context) {
        //noinspection deprecation
        super(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

        Logger.info("PATH : " + getDirectory());

        // Added unconditionally, so every device has at least this eraser child here.
        observers.add(new FileEraserObserver(
                new File(getDirectory(), "Screenshots"), context));

        // ScreenshotShare
        if (Build.MODEL.equals("SHL23")) {
            // This model gets a mixed-case folder name, while the list check below adds an
            // all-lowercase name; the two checks are independent.
            observers.add(new FileEraserObserver(
                    new File(getDirectory(), "screenshotShare"), context));
        }

        // ScreenshotShare
        if (screenshotShareModels.contains(Build.MODEL)) {
            observers.add(new FileEraserObserver(
                    new File(getDirectory(), "screenshotshare"), context));
        }

        // ScreenMemo
        if (Build.MODEL.equals("SBM200SH")) {
            observers.add(new FileEraserObserver(
                    new File(getDirectory(), "ScreenMemo"), context));
        }

        // clip_now
        if (clipNowModels.contains(Build.MODEL)) {
            // A model that appears in both this list and the share list gets both children.
            observers.add(new FileEraserObserver(
                    new File(getDirectory(), "clip_now"), context));
        }

        // Clipper
        if (new PackageManagerWrapper(context).hasPackageInfo("com.sonymobile.smallapps.clipper", PackageManager.GET_DISABLED_COMPONENTS)) {
            // This child depends on the wrapper finding the named package, not on the model.
            observers.add(new FileEraserObserver(
                    new File(getDirectory(), "Clipper"), context));
        }

    }

}
