/*
 * Runnable that posts a debug log through DebugLogConnector and then finishes the transfer. It
 * uses message ID "4420" on HTTP 200 and "4427" on any other status. It then deletes the path from
 * pathProvider recursively when that path is not empty.
 */
package jp.co.quarorex.sppm.device_control.bugreport;

import android.content.Context;
import android.text.TextUtils;

import app.util.PolicyUtils2;

import java.io.File;
import java.net.HttpURLConnection;

import jp.co.quarorex.sppm.connect.DebugLogConnector;
import jp.co.quarorex.sppm.connect.PostRec;

class PostUploadTask implements Runnable {
    Context context;
    PathProvider pathProvider;

    PostUploadTask(Context context, PathProvider pathProvider) {
        this.context = context;
        this.pathProvider = pathProvider;
    }

    @Override
    public void run() {
        PostRec postRec = new DebugLogConnector(context, pathProvider).post();

        TransferUtils.finishWithMessage(context,
                (postRec.getStatus() == HttpURLConnection.HTTP_OK) ?
                        "4420" : "4427");

        if (!TextUtils.isEmpty(pathProvider.getPath()))
            PolicyUtils2.deleteRecursively(new File(pathProvider.getPath()));
    }
}
