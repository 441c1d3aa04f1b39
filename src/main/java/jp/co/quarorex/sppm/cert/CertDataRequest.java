package jp.co.quarorex.sppm.cert;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.FileUtils;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.HttpPostExecutor;
import jp.co.quarorex.sppm.connect.PostRec;

/**
 * Downloads the archive of one certificate ("GetCertificate": deviceid, ts, certname = archive
 * name, certid). The reply body is the archive itself and is written to the device's certificate
 * directory. The result code is 0 when HTTP 200 brought a non-empty file, else -1.
 */
class CertDataRequest extends HttpPostExecutor {

    private final String deviceId;
    private final String tarGzName;
    private final String certId;
    private final File target;

    CertDataRequest(Context context, String deviceId, String tarGzName, String certId) {
        super(context, "GetCertificate");
        this.deviceId = deviceId;
        this.tarGzName = tarGzName;
        this.certId = certId;
        this.target = CertFileUtil.certFileFor(context, deviceId, tarGzName);
    }

    @Override
    protected String buildPostData() {
        StringBuilder builder = new StringBuilder();
        builder.append("deviceid=").append(deviceId);
        builder.append("&ts=").append(PolicyUtils2.getCurrentTimeString()).append(":000");
        builder.append("&certname=").append(tarGzName);
        builder.append("&certid=").append(certId);
        return builder.toString();
    }

    @Override
    protected String receive(InputStream in, String charset) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buf = new byte[8 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            FileUtils.closeQuietly(out);
        }
        return tarGzName;
    }

    @Override
    public PostRec post() {
        PostRec rec = super.post();
        if (rec.getStatus() == 200 && target.exists() && target.length() > 0) {
            rec.setResultCode(0);
        } else {
            rec.setResultCode(-1);
            target.delete();
        }
        return rec;
    }
}
