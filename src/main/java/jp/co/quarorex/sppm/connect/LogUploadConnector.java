package jp.co.quarorex.sppm.connect;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.log.LogSendState;
import jp.co.quarorex.sppm.log.SppmLogDao;
import jp.co.quarorex.sppm.log.SppmLogs;

/**
 * 操作ログ (イベントログ) の送信 "LogEntry"。
 * 未送信のログを送信中にして CSV ("日時,ソフト名,コード,引数" の行) で送り、
 * 成功すれば削除、失敗すれば未送信に戻す。
 */
public class LogUploadConnector extends GroupKeyCallback {

    /** 境界線。リクエストのHeaderにも記述する */
    private final String boundary;
    /** ログ (CSV) */
    private final String csv;

    public LogUploadConnector(Context context, String csv) {
        super(context, "LogEntry");
        this.csv = csv;
        this.boundary = generateBoundary();
    }

    /**
     * 未送信のログを送信する。
     * @return 送信結果 (送るログがない場合は送信せず結果コード 0)
     */
    public static PostRec postPendingLogs(Context context) {
        return postLogs(context, null);
    }

    /**
     * 未送信のログに、ワークプロファイルから受け取ったログを加えて送信する。
     * @param extraLogs ワークプロファイルのログ (null 可)。送信結果の扱いはワークプロファイル側で行う
     * @return 送信結果 (送るログがない場合は送信せず結果コード 0)
     */
    public static synchronized PostRec postLogs(Context context, SppmLogs extraLogs) {
        SppmLogDao dao = new SppmLogDao(context);
        SppmLogs logs = takeUnsentLogs(context);
        SppmLogs all = new SppmLogs();
        all.addAll(logs);
        if (extraLogs != null) {
            all.addAll(extraLogs);
        }
        if (all.isEmpty()) {
            PostRec rec = new PostRec();
            rec.setResultCode(0);
            return rec;
        }
        PostRec rec = new LogUploadConnector(context, SppmLogs.toCsv(all)).post();
        if (!logs.isEmpty()) {
            if (rec.getResultCode() != -1) {
                dao.deleteLogs(logs);
            } else {
                dao.updateLogs(logs, LogSendState.Unsent);
            }
        }
        return rec;
    }

    /**
     * 未送信のログを取り出して送信中にする。
     */
    public static synchronized SppmLogs takeUnsentLogs(Context context) {
        SppmLogDao dao = new SppmLogDao(context);
        SppmLogs logs = dao.findLogs(LogSendState.Unsent);
        if (logs == null) {
            return new SppmLogs();
        }
        if (!logs.isEmpty()) {
            dao.updateLogs(logs, LogSendState.Sending);
        }
        return logs;
    }

    /** {@inheritDoc} */
    @Override
    protected String buildPostData() {
        final Context context = mContext;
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
        builder.append("Content-Disposition: form-data; name=\"log\"; filename=\"log\"\r\n");
        builder.append("Content-Type: application/octet-stream\r\n\r\n");
        builder.append(csv);
        builder.append("\r\n");
        builder.append("--").append(boundary).append("--\r\n");
        return builder.toString();
    }

    /** {@inheritDoc} */
    @Override
    protected int getContentLength(String postData) throws UnsupportedEncodingException {
        return postData.getBytes(SHIFT_JIS).length;
    }

    /** {@inheritDoc} */
    @Override
    protected String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /** {@inheritDoc} */
    @Override
    protected void write(OutputStream output, String postData) throws IOException {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(output);
            out.write(postData.getBytes(SHIFT_JIS));
            out.flush();
        } finally {
            close(out);
        }
    }
}
