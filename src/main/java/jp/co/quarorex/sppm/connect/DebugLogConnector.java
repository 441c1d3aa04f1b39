package jp.co.quarorex.sppm.connect;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.bugreport.PathProvider;

/**
 * デバッグログ (バグレポート) ファイルの送信 "DebugLogEntry"。
 * multipart: deviceid、clver、ファイル (name="debuglog"、filename=ファイル名)。成否は HTTP 200 で判断する。
 */
public class DebugLogConnector extends GroupKeyCallback {

    private final PathProvider pathProvider;
    private final String boundary;

    public DebugLogConnector(Context context, PathProvider pathProvider) {
        super(context, "DebugLogEntry");
        this.pathProvider = pathProvider;
        this.boundary = generateBoundary();
    }

    private File getFile() {
        String path = pathProvider.getPath();
        return path == null ? null : new File(path);
    }

    /** {@inheritDoc} ファイル本体の直前までのヘッダ部分を返す */
    @Override
    protected String buildPostData() {
        final Context context = mContext;
        File file = getFile();
        final StringBuilder builder = new StringBuilder();
        builder.append("--").append(boundary).append("\r\n");
        builder.append("Content-Disposition: form-data; name=\"deviceid\"\r\n\r\n");
        builder.append(PolicyUtils2.getDeviceId(context));
        builder.append("\r\n");
        builder.append("--").append(boundary).append("\r\n");
        builder.append("Content-Disposition: form-data; name=\"clver\"\r\n\r\nv");
        builder.append(PolicyUtils2.getAppVersion(context, context.getPackageName()));
        builder.append("\r\n");
        builder.append("--").append(boundary).append("\r\n");
        builder.append("Content-Disposition: form-data; name=\"debuglog\"; filename=\"");
        builder.append(file == null ? "" : file.getName());
        builder.append("\"\r\n");
        builder.append("Content-Type: application/octet-stream\r\n\r\n");
        return builder.toString();
    }

    private String trailer() {
        return "\r\n--" + boundary + "--\r\n";
    }

    /** {@inheritDoc} */
    @Override
    protected int getContentLength(String postData) throws UnsupportedEncodingException {
        File file = getFile();
        long fileLength = (file != null && file.isFile()) ? file.length() : 0;
        return (int) (postData.getBytes(SHIFT_JIS).length + fileLength + trailer().getBytes(SHIFT_JIS).length);
    }

    /** {@inheritDoc} */
    @Override
    protected String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /** {@inheritDoc} */
    @Override
    protected void write(OutputStream out, String postData) throws IOException {
        InputStream in = null;
        try {
            out.write(postData.getBytes(SHIFT_JIS));
            File file = getFile();
            if (file != null && file.isFile()) {
                in = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            }
            out.write(trailer().getBytes(SHIFT_JIS));
            out.flush();
        } finally {
            close(in);
            close(out);
        }
    }
}
