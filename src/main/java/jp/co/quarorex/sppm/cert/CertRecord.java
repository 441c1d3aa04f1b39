package jp.co.quarorex.sppm.cert;

/**
 * One certificate named by the certificate policy, as kept in the sppm_cert table. For an app
 * certificate the hash field holds the package of the app that may use it.
 */
public class CertRecord {

    /** Row id; -1 until the record is read back from the table. */
    private final int slot;
    private final int type;
    private final String name;
    private final String id;
    private String status;
    private String hash;
    private boolean sendFailed;

    public CertRecord(String name, String id) {
        this(-1, 0, name, id, null, null, false);
    }

    public CertRecord(int slot, int type, String name, String id, String status, String hash, boolean sendFailed) {
        this.slot = slot;
        this.type = type;
        this.name = name;
        this.id = id;
        this.status = status;
        this.hash = hash;
        this.sendFailed = sendFailed;
    }

    public int getSlot() {
        return slot;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /**
     * Name of the certificate's archive on the server and of its key-pair alias on the device.
     */
    public String getKey() {
        return CertFileUtil.keyOf(name, id);
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getStatusName() {
        return status;
    }

    public void setStatus(CertStatus status) {
        this.status = status.name();
    }

    public boolean isSendFailed() {
        return sendFailed;
    }

    public void setSendFailed(boolean sendFailed) {
        this.sendFailed = sendFailed;
    }
}
