/*
 * Turns a plist-style XML profile into Wi-Fi network settings in one pass of an XmlPullParser.
 * Each dict that is a direct child of the root element is one network entry. When an entry starts,
 * the value maps and the EAP flag are reset, and keyed values collect as string, integer, boolean
 * or array entries. When it ends, it becomes either an SSID for deletion, if WIFI_DELETE is true,
 * or an SppmWifiConfiguration. EAP entries get an enterprise config built from certificate files,
 * and their certificate install status is posted back per record.
 */
package jp.co.quarorex.sppm.device_control.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiEnterpriseConfig;
import android.text.TextUtils;
import android.util.Xml;

import app.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.quarorex.sppm.cert.CertStatus;
import jp.co.quarorex.sppm.cert.CertDirectory;
import jp.co.quarorex.sppm.cert.CertFile;
import jp.co.quarorex.sppm.cert.CertLogStore;
import jp.co.quarorex.sppm.cert.CertManager;
import jp.co.quarorex.sppm.cert.CertRecord;
import jp.co.quarorex.sppm.cert.CertStatusUpdater;
import jp.co.quarorex.sppm.cert.PemKeyFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Wi-Fi構成プロファイルの解析結果
 */
class WifiConfigParser {

    /** コンテキスト */
    private Context context;
    /** ネットワーク構成リスト */
    private List configurations;

    /** 文字列値マップ */
    private HashMap stringValues;

    /** 整数値マップ */
    private HashMap intValues;

    /** Bool値マップ */
    private HashMap boolValues;

    /** 文字列配列マップ */
    private HashMap stringArrays;

    /** 整数配列マップ */
    private HashMap intArrays;

    /** 削除対象SSIDリスト */
    private List deletedSsids;

    /** EAP接続かどうかのフラグ */
    private boolean eapEnabled;

    /**
     * コンストラクタ
     */
    public WifiConfigParser(Context context, String plistText)
            throws IOException, XmlPullParserException {
        this.context = context;
        this.configurations = new ArrayList();
        this.deletedSsids = new ArrayList();

        // Parsing happens entirely in the constructor, so both result lists are complete once it
        // returns; a malformed document throws before any result can be read.
        parsePlist(plistText);
    }

    /**
     * ArrayListにアイテム追加
     */
    private void putIntArray(String key, List values) {
        for(Object objVal : values) {
            Integer val = (Integer)objVal;
            Logger.debug(key + " is " + val);
        }
        // Stores a copy and then clears the caller's list, so the same temporary list can collect
        // the next array.
        intArrays.put(key, new ArrayList(values));
        values.clear();
    }

    /**
     * 文字列ArrayListにアイテム追加
     */
    private void putStringArray(String key, List values) {
        for( Object objVal : values) {
            String val = (String)objVal;
            Logger.debug(key + " is " + val);
        }
        // Same copy-then-clear rule as putIntArray.
        stringArrays.put(key, new ArrayList(values));
        values.clear();
    }

    /**
     * bool値アイテム追加
     */
    private void putBoolean(String key, boolean value) {
        Logger.debug(key + " is " + value);
        boolValues.put(key, value);
    }

    /**
     * 整数値アイテム追加
     */
    private void putInt(String key, Integer value) {
        Logger.debug(key + " is " + value);
        intValues.put(key, value);
    }

    /**
     * 文字列値アイテム追加
     */
    private void putString(String key, String value) {
        // パスワードの値はログに出さない
        Logger.debug(key + " is " + (key.endsWith("Password") ? "****" : value));
        // A later value under the same key overwrites the earlier one within the entry.
        stringValues.put(key, value);
    }

    /**
     * Wi-Fi構成プロファイルのPlistを解析します。
     * @param plistText プロファイルのPlist
     * @exception IOException IO関連例外
     * @exception XmlPullParserException Xml Paser関連例外
     */
    private void parsePlist(String plistText) 
            throws IOException, XmlPullParserException {

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(plistText)); 

        // Holds the text of the most recent key element and labels every value that follows until
        // the next key.
        String key = "";
        // Stack of depths of the open array elements; the top decides whether a value is a direct
        // array member.
        List arrayLevels = new ArrayList();
        List tmpStringArray = new ArrayList();
        List tmpIntArray = new ArrayList();
        int eventType = parser.getEventType();
        // Type of the value element currently open, set at its start tag and cleared at every end
        // tag, so text outside string or integer elements is ignored.
        Class vType = null;

        boolean inKey = false;
        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {

            // 開始タグの場合
            case XmlPullParser.START_TAG:
                String tagName = parser.getName();
                if ("dict".equals(tagName)) {
                    // Depth 2 is a dict directly inside the root element. The maps exist only
                    // after such a dict opens, so every keyed value must lie inside one.
                    if (2 == parser.getDepth()) {
                        // ルートdict直下の構成エントリのdictタグ
                        this.resetMaps();
                        this.eapEnabled = false;
                    }
                } else if ("key".equals(tagName)) {
                    inKey = true;
                } else if ("array".equals(tagName)) {
                    arrayLevels.add(parser.getDepth());
                } else if ("true".equals(tagName)) {
                    // Boolean values are empty elements, so they are stored at the start tag, with
                    // no text event.
                    putBoolean(key, true);
                } else if ("false".equals(tagName)) {
                    putBoolean(key, false);
                } else if ("string".equals(tagName)) {
                    vType = String.class;
                } else if ("integer".equals(tagName)) {
                    vType = Integer.TYPE;
                }
                break;

            // テキスト用タグの場合
            case XmlPullParser.TEXT:
                String text = parser.getText();
                // Text counts as an array member only when its depth is exactly one more than the
                // innermost open array, e.g. an array at depth 4 with string text at depth 5.
                boolean isDirectArrayChild = isDirectArrayChild(parser, arrayLevels);

                if (inKey) {
                    // A key named EAPClientConfiguration switches the whole current entry to EAP
                    // handling.
                    if ("EAPClientConfiguration".equals(text)) {
                        this.eapEnabled = true;
                    }
                    key = text;
                }

                // An empty string element produces no text event, so its key stays unset.
                if(vType == String.class)
                {
                    if(isDirectArrayChild) {
                        tmpStringArray.add(text);
                    }
                    else {
                        putString(key, text);
                    }
                }
                else if(vType == Integer.TYPE)
                {
                    // Text that is not a decimal integer is logged and dropped, leaving the key
                    // unset.
                    try {
                        Integer val = Integer.valueOf(text);

                        if(isDirectArrayChild) {
                            tmpIntArray.add(val);
                        }
                        else {
                            putInt(key, val);
                        }
                    }catch(NumberFormatException ex) {
                        Logger.debugStackTrace(ex);
                    }
                }
                break;

            // 終了タグの場合
            case XmlPullParser.END_TAG:
                tagName = parser.getName();
                if ("dict".equals(tagName)) {
                    // The matching end tag reports the same depth 2, closing one entry.
                    if (2 == parser.getDepth()) {
                        // ルートdictの子のdictが1つの構成
                        if (this.isDeleteRequested()) {
                            this.addDeletedSsid();
                        } else {
                            this.addConfiguration();
                        }
                    }
                }
                if ("key".equals(tagName)) {
                    inKey = false;
                }
                if ("array".equals(tagName)) {
                    // On leaving an array, collected strings take precedence, and integers are
                    // stored only when no strings were collected. An array with neither stores
                    // nothing.
                    arrayLevels.remove(arrayLevels.size() - 1);
                    if(!tmpStringArray.isEmpty())
                    {
                        putStringArray(key, tmpStringArray);
                    }
                    else if(!tmpIntArray.isEmpty())
                    {
                        putIntArray(key, tmpIntArray);
                    }
                }
                // Reset after every end tag, including that of key, so whitespace between elements
                // is never stored.
                vType = null;
            }
            eventType = parser.next();
        }
    }

    /**
     * 削除対象SSIDをリストにaddします。
     * <br>これはデータベースやシステムから削除することは行いません。
     */
    private void addDeletedSsid() {
        // The SSID is added as read, without quotes, and is null if SSID_STR was absent.
        this.deletedSsids.add(this.getSsid());
    }

    /**
     * ネットワーク構成をリストにaddします。
     * <br>これはデータベースやシステムに保存することは行いません。
     */
    private void addConfiguration() {
        SppmWifiConfiguration configuration = new SppmWifiConfiguration();

        // -1 marks a configuration not yet known to the platform.
        configuration.networkId = -1;
        // The platform expects the SSID in double quotes, e.g. Office becomes "Office".
        configuration.SSID = "\"" + getSsid() + "\"";
        // HIDDEN_NETWORK and AutoJoin are unboxed from Boolean, so each entry needs both keys.
        configuration.hiddenSSID = getHiddenNetwork();
        configuration.setAutoJoin(this.getAutoJoin());

        if (this.eapEnabled) {
            // EAP entries set both WPA_EAP and IEEE8021X and skip setSecurity, so EncryptionType
            // and Password are not used for them.
            configuration.allowedKeyManagement.set(KeyMgmt.WPA_EAP);
            configuration.allowedKeyManagement.set(KeyMgmt.IEEE8021X);

            WifiEnterpriseConfig entConf;

            // 証明書の登録
            String keyName = this.getEapUserCertName();
            String keyId = this.getEapUserCertId();
            String caName = this.getEapCaCertName();
            String caId = this.getEapCaCertId();

            CertLogStore store = new CertLogStore(context);
            entConf = buildEnterpriseConfig();
            CertStatus userCertStatus;
            CertStatus caCertStatus;
            // A null enterprise config marks the configuration as failed, which makes the service
            // skip it and report GET_CERT_FAILED.
            if(entConf == null) {
                configuration.setCertFailed(true);
                userCertStatus = CertStatus.failed_install;
                caCertStatus = CertStatus.failed_install;
            } else {
                configuration.enterpriseConfig = entConf;
                // With a built config, each status reflects only whether that certificate was
                // actually set, so a missing file yields failed_install even though
                // buildEnterpriseConfig succeeded.
                userCertStatus = (entConf.getClientCertificate() != null) ? CertStatus.installed : CertStatus.failed_install;
                caCertStatus = (entConf.getCaCertificate() != null) ? CertStatus.installed : CertStatus.failed_install;
            }
            // A status is posted only for certificates the entry names by ID; the record is looked
            // up in CertLogStore by name and ID.
            if(!TextUtils.isEmpty(keyId)) {
                CertRecord rec = store.findByName(keyName, keyId);
                rec.setStatus(userCertStatus);
                CertStatusUpdater uriReq = new CertStatusUpdater(context, rec);
                uriReq.post();
            }
            if(!TextUtils.isEmpty(caId)) {
                CertRecord rec = store.findByName(caName, caId);
                rec.setStatus(caCertStatus);
                CertStatusUpdater uriReq = new CertStatusUpdater(context, rec);
                uriReq.post();
            }
        } else {
            configuration.setSecurity(
                    getSecurityType(), 
                    getEncryptionType(),
                    getPassword(), 
                    getPasswordHex());
        }

        this.configurations.add(configuration);
    }

    /**
     * セキュリティタイプを取得
     * @return セキュリティタイプ
     */
    private int getSecurityType() {
        // Maps EncryptionType. With EAP, WPA gives WPA_EAP and WEP gives IEEE8021X; without EAP,
        // WPA gives WPA_PSK. Every other case, including a missing type, gives NONE.
        String encryptionType = (String) this.stringValues.get("EncryptionType");

        if (this.eapEnabled) {
            if ("WPA".equals(encryptionType)) {
                return KeyMgmt.WPA_EAP;
            } else if ("WEP".equals(encryptionType)) {
                return KeyMgmt.IEEE8021X;
            }
        } else {
            if ("WPA".equals(encryptionType)) {
                return KeyMgmt.WPA_PSK;
            }
        }

        return KeyMgmt.NONE;
    }

    /**
     * 匿名IDを取得
     * @return 匿名ID
     */
    private String getEapAnonymousId() {
        return (String) this.stringValues.get("EapAnonymousId");
    }

    /**
     * CA証明書IDを取得
     * @return CA証明書ID
     */
    private String getEapCaCertId() {
        return (String) this.stringValues.get("EapCACertID");
    }


    /**
     * CA証明書の名前を取得
     * @return CA証明書の名前
     */
    private String getEapCaCertName() {
        return (String) this.stringValues.get("EapCACertName");
    }

    private String getEapId() {
        return (String) this.stringValues.get("EapId");
    }

    /**
     * EAP認証タイプ
     * @return EAP認証タイプ
     */
    private String getEapMethod() {
        return (String) this.stringValues.get("EapMethod");
    }

    /**
     * EAP認証タイプをIDで取得
     * @return EAP認証タイプID
     */
    private int getEapMethodType() {
        String method = this.getEapMethod();
        if ("PEAP".equals(method)) {
            return WifiEnterpriseConfig.Eap.PEAP;
        } else if ("TLS".equals(method)) {
            return WifiEnterpriseConfig.Eap.TLS;
        } else if ("TTLS".equals(method)) {
            return WifiEnterpriseConfig.Eap.TTLS;
        } else if ("PWD".equals(method)) {
            return WifiEnterpriseConfig.Eap.PWD;
        }
        // -1 means no EAP method or an unknown one; buildEnterpriseConfig treats it as having no
        // EAP configuration.
        return -1;
    }

    /**
     * EAPパスワードを取得
     * @return EAPパスワード
     */
    private String getEapPassword() {
        return (String) this.stringValues.get("EapPassword");
    }

    /**
     * Phase2認証方式を取得
     * @return Phase2認証方式
     */
    private String getEapPhase2Method() {
        return (String) this.stringValues.get("EapPhase2Method");
    }

    /**
     * Phase2認証タイプを取得
     * @return Phase2認証タイプ
     */
    private int getPhase2Type() {
        String type = this.getEapPhase2Method();
        if ("PAP".equals(type)) {
            return WifiEnterpriseConfig.Phase2.PAP;
        } else if ("MSCHAP".equals(type)) {
            return WifiEnterpriseConfig.Phase2.MSCHAP;
        } else if ("MSCHAPV2".equals(type)) {
            return WifiEnterpriseConfig.Phase2.MSCHAPV2;
        } else if ("GTC".equals(type)) {
            return WifiEnterpriseConfig.Phase2.GTC;
        }
        // Missing or unknown phase-2 names fall back to NONE rather than failing.
        return WifiEnterpriseConfig.Phase2.NONE;
    }

    /**
     * ユーザー証明書IDを取得
     * @return ユーザー証明書ID
     */
    private String getEapUserCertId() {
        return (String) this.stringValues.get("EapUserCertId");
    }

    /**
     * ユーザー証明書の名前を取得
     * @return ユーザー証明書の名前
     */
    private String getEapUserCertName() {
        return (String) this.stringValues.get("EapUserCertName");
    }

    /**
     * 暗号タイプを取得
     * @return 暗号タイプ
     */
    private String getEncryptionType() {
        return (String) this.stringValues.get("EncryptionType");
    }

    /**
     * EAP接続設定を構成して取得します。
     * @return 構成したEAP接続設定
     */
    private WifiEnterpriseConfig buildEnterpriseConfig() {
        // Returns null for an unknown method. The same null also stands for a certificate that
        // exists but cannot be read, and addConfiguration treats both as a certificate failure.
        if (this.getEapMethodType() == -1)
        {
            // EAPメソッドの設定なし
            return null;
        }

        WifiEnterpriseConfig conf = new WifiEnterpriseConfig();
        conf.setEapMethod(this.getEapMethodType());
        conf.setPhase2Method(this.getPhase2Type());

        // Optional string settings are applied only when non-empty and left unset otherwise.
        if (!TextUtils.isEmpty(this.getEapId())) {
            conf.setIdentity(this.getEapId());
        }
        if (!TextUtils.isEmpty(this.getEapAnonymousId())) {
            conf.setAnonymousIdentity(this.getEapAnonymousId());
        }
        if (!TextUtils.isEmpty(this.getEapPassword())) {
            conf.setPassword(this.getEapPassword());
        }

        CertManager manager = new CertManager(context);
        String caName = this.getEapCaCertName();
        String caCertId = this.getEapCaCertId();

        // The CA certificate needs both name and ID. A missing file is not an error here; the CA
        // is just left unset.
        if (!TextUtils.isEmpty(caName) && !TextUtils.isEmpty(caCertId)) {
            // CA証明書の存在チェック&読み込み
            File certFile = manager.wifiCertFile(caName, caCertId);
            // The resolved file is treated as a directory, and its first entry in listFiles order
            // is read as the CA certificate.
            if (certFile != null && certFile.exists()) {
                File[] dirs = certFile.listFiles();

                CertFile caCert = new CertFile(dirs[0]);
                try {
                    Certificate cert = caCert.toCertificate();
                    if (cert != null) {
                        conf.setCaCertificate((X509Certificate) cert);
                    }
                } catch (Exception ex) {
                    // 読み込み失敗
                    ex.printStackTrace();
                    // A read error aborts the whole config, not only the CA part.
                    return null;
                }

            }
        }

        String userCertName = this.getEapUserCertName();
        String userCertId = this.getEapUserCertId();
        if (!TextUtils.isEmpty(userCertName)
                && !TextUtils.isEmpty(userCertId)) {
            // ユーザー証明書の存在チェック&読み込み
            File certFile = manager.wifiCertFile(userCertName, userCertId);
            if (certFile != null && certFile.exists()) {
                // The user certificate directory must hold both a private key file and a
                // certificate file. If either is missing, the client key entry is left unset
                // without failing.
                CertDirectory certDir = new CertDirectory(certFile);

                PemKeyFile privateKey = certDir.findCertInfoFile(null);
                CertFile certificate = certDir.findCertFile(null);

                if (privateKey != null && certificate != null) {
                    try {
                        PrivateKey key = privateKey.readPrivateKey();
                        Certificate cert = certificate.toCertificate();

                        // The certificate is cast to X509Certificate, so another certificate type
                        // throws and takes the null return below.
                        conf.setClientKeyEntry(key, (X509Certificate) cert);
                    } catch (Exception ex) {
                        // 読み込み失敗
                        ex.printStackTrace();
                        return null;
                    }
                }
            }
        }

        return conf;
    }

    /**
     * パスワードを取得
     * @return パスワード
     */
    private String getPassword() {
        return (String) this.stringValues.get("Password");
    }

    /**
     * SSIDを取得
     * @return SSID
     */
    private String getSsid() {
        return (String) this.stringValues.get("SSID_STR");
    }

    /**
     * 文字列値マップ、整数値マップ、Bool値マップ、文字列配列マップ、整数配列マップを
     * 初期化
     */
    private void resetMaps() {
        // Fresh maps per entry keep values from one network from leaking into the next.
        this.stringValues = new HashMap();
        this.intValues = new HashMap();
        this.boolValues = new HashMap();
        this.stringArrays = new HashMap();
        this.intArrays = new HashMap();
    }

    /**
     * 子供のアレイか否かを判定
     * @param parser XMLパーサー
     * @param arrayLevels アレイレベル（１，２、・・）
     * @return 子供のアレイの場合   -> TRUE, それ以外 -> FALSE
     */
    private boolean isDirectArrayChild(XmlPullParser parser, List arrayLevels) {
        if (arrayLevels.size() <= 0) {
            // 配列の中ではない
            return false;
        }

        return parser.getDepth() == ((Integer) arrayLevels.get(arrayLevels
                .size() - 1)).intValue() + 1;
    }

    /**
     * 自動的に接続するか否かを取得します。
     * @return 自動接続する場合true, しない場合はfalse.
     */
    private Boolean getAutoJoin()
    {
        return (Boolean) this.boolValues.get("AutoJoin");
    }

    /**
     * 隠しSSIDのワイヤレスネットワークであるかどうか。
     * @return 隠しSSIDの場合trueです。
     */
    private Boolean getHiddenNetwork() {
        return (Boolean) this.boolValues.get("HIDDEN_NETWORK");
    }

    /**
     * パスワードが16進数で格納されているかどうかを取得します。
     * @return 16進数で保存されている場合true,そうでない場合はfalse.
     */
    private boolean getPasswordHex() {
        // An absent Password_HEX means a plain passphrase.
        if(this.boolValues.containsKey("Password_HEX")) {
            return (Boolean) this.boolValues.get("Password_HEX");
        }
        else {
            return false;
        }
    }

    /**
     * 削除要求かどうか。
     * @return ネットワークの削除を要求するならtrue.
     */
    private boolean isDeleteRequested() {
        Boolean del = (Boolean) this.boolValues.get("WIFI_DELETE");
        // Only an explicit true requests deletion; absence means add.
        return del!=null && del.booleanValue();
    }

    /**
     * 削除対象SSIDリストを取得します。
     * @return 削除対象SSIDリスト
     */
    public List getDeletedSsids() {
        // Returns the live list, not a copy.
        return this.deletedSsids;
    }

    /**
     * ネットワーク構成リストを取得
     * @return ネットワーク構成リスト
     */
    public List getConfigurations() {
        // Also the live list, holding one entry per added network in document order.
        return configurations;
    }
}
