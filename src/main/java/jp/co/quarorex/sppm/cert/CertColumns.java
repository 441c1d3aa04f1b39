package jp.co.quarorex.sppm.cert;

/**
 * Columns of the sppm_cert table, in the order CertLogStore reads them by position.
 */
public final class CertColumns {

    public static final String[] COLUMNS = {
            "_id",
            "cert_type",
            "cert_name",
            "cert_id",
            "cert_status",
            "package_name",
            "send_failed"
    };

    private CertColumns() {
    }
}
