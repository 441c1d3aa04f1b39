package jp.co.quarorex.sppm.cert;

import android.content.Context;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.HttpPostExecutor;
import jp.co.quarorex.sppm.connect.PostRec;

/**
 * Reports the status of one certificate ("SetCertificateStatus", JSON {"device_id", "cert_id",
 * "status"}). The record is then saved with its status, and flagged send_failed unless the server
 * answered HTTP 200, so that CertManager.resendPendingCerts sends it again later.
 */
public class CertStatusUpdater extends HttpPostExecutor {

    private final CertRecord record;

    public CertStatusUpdater(Context context, CertRecord record) {
        super(context, "SetCertificateStatus");
        this.record = record;
    }

    @Override
    protected String buildPostData() throws UnsupportedEncodingException, JSONException {
        CertStatus status = CertStatus.valueOf(record.getStatusName());
        return status.toJson(PolicyUtils2.getDeviceId(mContext), record.getId()).toString();
    }

    @Override
    protected String getContentType() {
        return "application/json";
    }

    /** The reply body is not used. */
    @Override
    protected String receive(InputStream in, String charset) throws IOException {
        return "";
    }

    @Override
    public PostRec post() {
        PostRec rec = super.post();
        record.setSendFailed(rec.getStatus() != 200);
        CertLogStore store = new CertLogStore(mContext);
        CertRecord row = storedRow(store, record);
        if (row != null) {
            store.update(row);
        }
        return rec;
    }

    /**
     * The table row of record with record's values: a record built by CertPolicy before it was
     * stored has no row id yet, so its row is found by name and id. Null when there is none.
     */
    static CertRecord storedRow(CertLogStore store, CertRecord record) {
        if (record.getSlot() >= 0) {
            return record;
        }
        CertRecord stored = store.findByName(record.getName(), record.getId());
        if (stored == null) {
            return null;
        }
        return new CertRecord(stored.getSlot(), 0, record.getName(), record.getId(),
                record.getStatusName(), record.getHash(), record.isSendFailed());
    }
}
