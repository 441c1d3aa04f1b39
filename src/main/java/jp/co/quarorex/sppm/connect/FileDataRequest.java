/*
 * Downloads one delivered file from GetFileData into local storage, resuming a partial download
 * when it can. buildPostData decides whether to ask for a start byte, and the Shift_JIS write and
 * length overrides send the form body. receive strips the multipart framing while streaming the
 * reply to the file. After each run, even one that throws, the length on disk is saved back into
 * the DeliveryRecord, and the next buildPostData compares against it to resume.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;

import app.util.PolicyUtils;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.delivery.DeliveryRecord;
import jp.co.quarorex.sppm.delivery.DeliveryStore;

class FileDataRequest extends HttpPostExecutor {
    private final DeliveryRecord fileInfo;
    /**
     * Supplies the local-copy check and the backup move that run before a finished file is
     * overwritten.
     */
    final PolicyConnector2 owner;

    public FileDataRequest(PolicyConnector2 parent, Context context, DeliveryRecord fileInfo) {
        super(context, "GetFileData");
        this.owner = parent;
        this.fileInfo = fileInfo;
    }

    @Override
    protected String buildPostData() {
        StringBuilder builder = new StringBuilder();

        builder.append("deviceid=").append(PolicyUtils2.getDeviceId(mContext));
        builder.append("&ts=").append(PolicyUtils2.getCurrentTimeString()).append(":000");
        builder.append("&fnum=").append(fileInfo.key);
        builder.append("&fname=").append(fileInfo.target);

        File file = fileInfo.getFile(mContext, true);

        // The record's hash value, parsed as a long, acts as the upper size limit. If it is not
        // numeric the limit stays 0, so any existing file is deleted and the download restarts
        // from the beginning.
        long maxFileSize = 0L;
        try {
            maxFileSize = Long.valueOf(fileInfo.hash);
        } catch (NumberFormatException ex) {
        }

        // Resumes only when the file on disk matches the recorded size and is still below the
        // limit. With 500 bytes on disk, a size of 500 and a limit of 1000, startbyte=501 is sent;
        // any mismatch deletes the file so it is fetched whole.
        if (file.exists()) {
            if (file.length() == fileInfo.size && file.length() < maxFileSize) {
                builder.append("&startbyte=").append(fileInfo.size + 1);
            } else {
                file.delete();
            }
        }

        return builder.toString();
    }

    /**
     * Counts Shift_JIS bytes, the same encoding write uses for the same data.
     */
    @Override
    protected int getContentLength(String key) throws UnsupportedEncodingException {
        return key.getBytes("Shift_JIS").length;
    }

    @Override
    protected String guessCharset(URLConnection connection) {
        return PolicyUtils.defaultCharset;
    }

    /**
     * When the record's getPostUrl value equals the file's target name, which is the value receive
     * returns, the result code is forced to 0.
     */
    @Override
    public PostRec post() {
        PostRec result = super.post();
        if (result.getPostUrl().equals(fileInfo.target)) {
            result.setResultCode(0);
        }

        return result;
    }

    @Override
    protected String receive(InputStream response, String charset) throws IOException {
        BufferedInputStream input = null;
        FileOutputStream output = null;
        File file;
        String boundary = null;

        try {
            input = new BufferedInputStream(response, 8 * 1024);

            // A record already marked done that has a local copy is moved to backup before the
            // output is opened. If the move fails, a log entry is written and the exception
            // propagates before any output is opened.
            if (fileInfo.isDone() && owner.hasLocalCopy(mContext, fileInfo)) {
                try {
                    owner.moveToBackup(mContext, fileInfo);
                } catch (IOException e) {
                    PolicyUtils2.writeLog(this.mContext, "4516", fileInfo.target);
                    throw e;
                }
            }

            output = fileInfo.openOutput(mContext, true);
            byte[] buf = new byte[8 * 1024];
            int rlen;
            boolean parsed = false;

            while ((rlen = input.read(buf)) != -1) {
                int wlen = rlen;

                // The first chunk carries the multipart header; strip it and remember the boundary
                if (!parsed) {
                    // Only this first read, at most 8 KB, is decoded, searched for the boundary
                    // and stripped of its header; later reads are written byte for byte.
                    String str = new String(buf, 0, rlen, PolicyUtils.defaultCharset);
                    boundary = guessBoundary(str);
                    str = cutHeader(str);

                    byte[] body = str.getBytes(PolicyUtils.defaultCharset);
                    output.write(body, 0, body.length);
                    parsed = true;
                    continue;
                }

                output.write(buf, 0, wlen);
            }

            output.flush();
            output.close();

            // Trimming runs only when a boundary was found; a 20-character boundary trims 24 bytes
            // from the file's end.
            if (boundary != null) {
                file = fileInfo.getFile(mContext, true);
                if (file.exists()) {
                    // Drop the closing boundary from the end of the file
                    cutFileEnd(file, boundary.length() + 4);
                }
            }
        } finally {
            close(input);
            close(output);

            // Recording the length here, even after an exception, lets the next buildPostData see
            // a size equal to the partial file and resume from it. A missing or empty file leaves
            // the record unchanged.
            file = fileInfo.getFile(mContext, true);
            if (file.exists()) {
                long size = file.length();
                if (size > 0L) {
                    DeliveryStore store = new DeliveryStore(mContext);
                    fileInfo.size = size;
                    store.updateInfo(fileInfo);
                }
            }
        }

        return fileInfo.target;
    }

    @Override
    protected void write(OutputStream request, String data) throws IOException {
        DataOutputStream output = null;

        try {
            output = new DataOutputStream(request);
            output.write(data.getBytes("Shift_JIS"));
            output.flush();
        } finally {
            close(output);
        }
    }
}
