/*
 * Extends the platform WifiConfiguration with two flags the Wi-Fi service reads: auto-join and
 * certificate failure. It fills in key management, keys and cipher sets from a parsed security
 * mode, encryption type and password.
 */
package jp.co.quarorex.sppm.device_control.wifi;

import android.net.wifi.WifiConfiguration;

/**
 * WifiConfiguration拡張クラス
 */
class SppmWifiConfiguration extends WifiConfiguration {

    /** 自動的に接続するかどうか */
    private boolean autoJoin;
    /** Certificateの設定に失敗したかどうか */
    private boolean certFailed = false;

    /**
     * 接続可否を取得します。
     * @return 自動接続する場合true, しない場合はfalse.
     */
    public boolean getAutoJoin() {
        return autoJoin;
    }

    /**
     * Certが失敗したかどうか
     * @return 失敗した場合true.
     */
    public boolean getCertFailed() {
        return certFailed;
    }

    /**
     * 接続可否を設定します。
     * @param autoJoin 自動的に接続する場合true,自動的には接続しない場合はfalse.
     */
    public void setAutoJoin(boolean autoJoin) {
        this.autoJoin = autoJoin;
    }

    /**
     * Certが失敗した場合に設定します。
     * @param certFailed 失敗した場合true.
     */
    public void setCertFailed(boolean certFailed) {
        this.certFailed = certFailed;
    }

    /**
     * ネットワークセキュリティ設定
     * @param mode モード
     * @param encType 暗号タイプ
     * @param password　パスワード
     * @param passwordHex パスワードが16進数表記ならtrue, ヒューマンリーダブルならfalse。
     */
    public void setSecurity(
            int mode, 
            String encType, 
            String password, 
            boolean passwordHex) {

        // The mode is also the bit index set in allowedKeyManagement, so any mode sets its bit
        // even when no case below matches.
        this.allowedKeyManagement.set(mode);
        switch(mode) {
        case KeyMgmt.WPA_PSK:   // NO BREAK
        case KeyMgmt.WPA_EAP:
            // A hex key is stored as given; a plain passphrase is wrapped in double quotes, e.g.
            // secret becomes "secret".
            if(passwordHex) {
                this.preSharedKey = password;
            } else {
                this.preSharedKey = "\"" + password + "\"";
            }
            break;
        case KeyMgmt.NONE: // NO BREAK
        case KeyMgmt.IEEE8021X:
            // Only the WEP encryption type adds settings here; any other type leaves the network
            // open with just the key-management bit.
            if("WEP".equals(encType)) {
                this.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                this.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                this.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                this.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                this.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                this.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                this.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                this.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                // The key goes into slot 0, matching the transmit index; an empty password leaves
                // every key slot untouched.
                this.wepTxKeyIndex = 0;
                if(password.length() != 0) {
                    if(passwordHex) {
                        this.wepKeys[0] = password;
                    } else {
                        this.wepKeys[0] = "\"" + password + "\"";
                    }
                }
            }
            break;
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sBuff = new StringBuffer();

        sBuff.append("NetworkId : " + this.networkId + "\n");
        sBuff.append("SSID : " + this.SSID + "\n");
        sBuff.append("AutoJoin : " + this.autoJoin + "\n");
        sBuff.append("HiddenNetwork : " + this.hiddenSSID + "\n");

        // パスワードの値はログに出さない
        sBuff.append("Password (WEP) : ");
        // Each slot is listed by index with only a set or null marker, e.g. [0] is set followed by
        // [1] is null.
        if(this.wepKeys != null) {
            int no = 0;
            for(String wepKey : this.wepKeys)
            {
                sBuff.append("[" + no++ + "]" + ((wepKey == null) ? " is null" : " is set") + "\n");
            }
        }

        sBuff.append("Password (WPA/WPA2) : " + 
                ((this.preSharedKey == null) ? "is null" : "is set") + "\n");

        return sBuff.toString();
    }
}
