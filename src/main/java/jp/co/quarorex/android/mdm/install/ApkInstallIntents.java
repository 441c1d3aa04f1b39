package jp.co.quarorex.android.mdm.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Intents that hand an APK file to the system package installer.
 */
public class ApkInstallIntents {

    private static final String MIME_TYPE_APK = "application/vnd.android.package-archive";

    /**
     * Builds the install intent for apkFile. From API 24 the file is passed as a content URI of
     * the FileProvider "<authorityPackage>.apkProvider" with read permission granted; before, as
     * a file URI.
     */
    public static Intent createInstallIntent(Context context, File apkFile, String authorityPackage) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, authorityPackage + ".apkProvider", apkFile);
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndType(uri, MIME_TYPE_APK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), MIME_TYPE_APK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
