/*
 * Copies the content behind an Intent's data URI into the app's private files directory and
 * returns the copy's path. It returns an empty string when the URI, its last path segment or its
 * file descriptor is missing, or when reading or writing fails.
 */
package jp.co.quarorex.sppm.device_control.bugreport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {
    public static String copyIntentDataToFile(Context context, Intent data) {
        Uri uri = data.getData();
        if (uri == null ||
                uri.getLastPathSegment() == null) return "";

        // Only the bare file name is used so the copy stays inside the files directory.
        File file = new File(context.getFilesDir(), new File(uri.getLastPathSegment()).getName());
        try {
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
                if (pfd == null || pfd.getFileDescriptor() == null) return "";

                // An existing file with the same name is overwritten, because FileOutputStream
                // truncates it; if a read or write fails part way, the partly written file stays
                // and an empty string is returned.
                try (InputStream in = new FileInputStream(pfd.getFileDescriptor());
                     OutputStream out = new FileOutputStream(file)) {
                    // Copies in 1024-byte chunks until read returns -1; a 2500-byte source takes
                    // reads of 1024, 1024 and 452.
                    byte[] buf = new byte[1024];

                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getPath();
    }
}
