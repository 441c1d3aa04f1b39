/*
 * Runs the debug log upload on a background thread and ends a transfer. finishWithMessage clears
 * the stored debug-log flag, writes the given message ID to the log and starts a new thread that
 * posts pending logs.
 */
package jp.co.quarorex.sppm.device_control.bugreport;

import android.content.Context;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.preferences.SendDebuggingLogInfo;

public class TransferUtils {
    public static void finishWithMessage(Context context, String mId) {
        SendDebuggingLogInfo sendDebuggingLogInfo = new SendDebuggingLogInfo(context);
        sendDebuggingLogInfo.setDebugLog(false);
        sendDebuggingLogInfo.commit2();

        PolicyUtils2.writeLog(context, mId, null);

        new Thread(new DeviceSyncTask(context)).start();
    }

    public static void uploadInBackground(Context context, PathProvider pathProvider) {
        // Returns at once; the upload, its final message and the file cleanup all run on the new
        // thread.
        try {
            new Thread(
                    new PostUploadTask(context, pathProvider)
            ).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
