package jp.co.quarorex.sppm.preferences;

/**
 * キッティング時に受け取る会社情報のキー (プロビジョニングの追加情報のキー名)。
 * getLabel() は端末登録の送信データに付ける "&キー=" の部分。
 */
public enum CompanyInfoKey {
    qr_acc_policy_id,
    qr_del_policy_id,
    qr_msg_policy_id,
    qr_pass_policy_id,
    qr_ctrl_policy_id,
    qr_wifi_configure_id,
    qr_kiosk_policy_id,
    freeword01;

    public String getLabel() {
        return "&" + name() + "=";
    }
}
