/*
 * Fetches a Wi-Fi profile from the server and applies it. onHandleIntent posts a WifiConfigRequest
 * and stops with an alert log when device policy disallows Wi-Fi. Otherwise, under a full Wi-Fi
 * lock, it cuts the XML block out of the text from getPostUrl and parses it with WifiConfigParser.
 * It then adds the parsed networks, retrying on failure, and afterwards removes the SSIDs marked
 * for deletion. The radio is switched on for the additions and restored to its earlier state
 * afterwards.
 */
package jp.co.quarorex.sppm.device_control.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.util.Logger;
import app.util.PolicyUtils2;
import app.util.PrivacyCleaner;

import java.util.List;

import jp.co.quarorex.sppm.cert.CertManager;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm_setup.BaseIntentService;

/**
 * Wi-Fiネットワーク設定を構成して追加するService。
 */
public class GetWifiConfigService extends BaseIntentService {

    /**
     * Same object as this; passed wherever a Context is needed.
     */
    private final GetWifiConfigService service = this;

    /**
     * コンストラクタ
     */
    public GetWifiConfigService() {
        super(GetWifiConfigService.class.getSimpleName());
    }


    /**
     * Wi-Fi ネットワークを削除
     */
    private void deleteNetworks(WifiConfigParser parser) {
        List deletedSsids = parser.getDeletedSsids();

        // An empty list writes no log at all.
        if(deletedSsids.isEmpty()) return;

        boolean hasError = false;
        for(Object objDeletedSsid : deletedSsids) {
            String ssid = (String)objDeletedSsid;
            if(!PrivacyCleaner.deleteWifiNetworks(service, ssid)) {
                PolicyUtils2.writeLog(service, "3604", null);
                hasError = true;
            }
        }

        // The success log is written only when every SSID was deleted; each failed SSID writes its
        // own failure log.
        if(!hasError) {
            PolicyUtils2.writeLog(service, "3603", null);
        }
    }

    /* (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        WifiConfigRequest request = new WifiConfigRequest(this, service);
        PostRec rec = request.post();
        // A result code of -1 skips all processing.
        if(rec.getResultCode() != -1)
        {
            // Checked after the server call, so the request is still posted when Wi-Fi is
            // disallowed.
            boolean allowWifi = PolicyUtils2.getDevPolicy(service).isAllowWifi();

            if(!allowWifi){
                // Alert log
                PolicyUtils2.writeLog(service, "3602", null);
                return;
            }

            WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiManager.WifiLock wifiLock = null;
            try {
                wifiLock = manager.createWifiLock(
                        WifiManager.WIFI_MODE_FULL, 
                        GetWifiConfigService.class.getSimpleName());
                // Held across extraction, parsing, adding and deleting; the finally releases it
                // only if it is still held, including after an exception.
                wifiLock.acquire();
                String xmlText = extractConfigXml(rec.getPostUrl());       
                WifiConfigParser parser = new WifiConfigParser(service,xmlText);
                applyConfigurations(parser, 1);
                deleteNetworks(parser);
            } 
            catch (Exception e) {
                // Any exception from extraction, parsing or applying is only logged and the intent
                // ends.
                Logger.warnStackTrace(e);
            } finally {
                if (wifiLock != null && wifiLock.isHeld()) {
                    wifiLock.release();
                }
            }
        }
    }

    /**
     * 
     * 文字列中にWi-Fi設定が含まれているか否かを判定
     * 
     * @param jsonData [String] 判定する文字列
     * 
     * @return TRUE/FALSE
     */
    public static boolean hasWifiConfigure(String jsonData) {
        return jsonData.contains("[WIFI_CONFIGURE]");
    }

    /**
     * Returns the text between the first [WIFI_CONFIGURE] and the next [/WIFI_CONFIGURE], e.g.
     * a[WIFI_CONFIGURE]<x/>[/WIFI_CONFIGURE] gives <x/>. A missing start or end marker throws
     * IllegalArgumentException, and so does an empty block, because postIndex must be above zero.
     */
    private String extractConfigXml(String jsonText){
        final String preString = "[WIFI_CONFIGURE]";
        final String postString = "[/WIFI_CONFIGURE]";
        int preIndex = jsonText.indexOf(preString);
        String postXml = "";
        String xml = "";

        if(preIndex >= 0){
            postXml = jsonText.substring(preIndex + preString.length());
            int postIndex = postXml.indexOf(postString);

            if(postIndex > 0){
                xml = postXml.substring(0, postIndex);                         
            }
            else{
                //未対応
                throw new IllegalArgumentException();
            }  
        }
        else{
            //未対応
            throw new IllegalArgumentException();            
        }

        return xml;
    }

    /**
     * WiFi無線のオン/オフを行います。
     * @param manager WifiManager
     * @param enable trueで有効
     */
    private void setWifiState(WifiManager manager, boolean enable) {
        // Makes up to five attempts, each followed by a one-second wait, stopping early once
        // isWifiEnabled matches. Failure to reach the state is not reported, so the caller goes on
        // after about five seconds.
        for(int i=0 ; i<5 ; ++i) {
            try {
                manager.setWifiEnabled(enable);
            } catch (Exception e) {
                // 無視
            }
            try {
                Thread.sleep(1000); //１秒待つ
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(manager.isWifiEnabled() == enable) {
                // 思い通りの状態になった場合そのまま抜ける
                break;
            }
        }
    }

    /**
     * ネットワーク構成を適用します。失敗時はリトライします。
     * @param parser 解析済みの構成
     * @param retryCount 試行回数
     */
    private void applyConfigurations(WifiConfigParser parser, int retryCount) {
        List configurations = parser.getConfigurations();
        if(configurations.isEmpty()) return;

        WifiManager manager = (WifiManager)getSystemService(Context.WIFI_SERVICE);

        // If this call turns the radio on, it switches it back off afterwards. On a retry the
        // radio is already on, so only the outermost call restores it.
        boolean wasWifiEnabled = manager.isWifiEnabled();
        if(!wasWifiEnabled) {
            setWifiState(manager, true);
        }

        WifiConfigResult result = WifiConfigResult.SUCCESS;
        for(Object objCfg : configurations) {
            SppmWifiConfiguration cfg = (SppmWifiConfiguration)objCfg;
            Logger.debug(cfg.toString());

            // 証明書のインストールに失敗していた場合は処理しない
            if(cfg.getCertFailed()) {
                // Severity only rises: GET_CERT_FAILED (1) replaces SUCCESS (0) but never FAILED
                // (2).
                if(result.isLessSevereThan(WifiConfigResult.GET_CERT_FAILED)) {
                    result = WifiConfigResult.GET_CERT_FAILED;
                }
                continue;
            }

            // addNetwork returns -1 on failure, which marks the pass FAILED.
            int id = manager.addNetwork(cfg);

            if(id != -1) {
                String model = Build.MODEL;
                if(cfg.getAutoJoin()) {
                    // 接続する
                    manager.enableNetwork(id,true);
                }
                else if(model.equals("HTL22")){
                    // 接続中のネットワークでなければ無効化する
                    WifiInfo info = manager.getConnectionInfo();
                    String connectSSId = cfg.SSID.replace("\"", "");
                    
                    if(!info.getSSID().equals(connectSSId)) {
                        manager.disableNetwork(id);
                    }
                }
            }
            else {
                if(result.isLessSevereThan(WifiConfigResult.FAILED)) {
                    result = WifiConfigResult.FAILED;
                }
            }
        }
        if(!manager.saveConfiguration()) {
            Logger.debug("WifiManager#saveConfiguration() is false");
        }
        // Only SUCCESS clears the Wi-Fi certificates; GET_CERT_FAILED goes straight to the failure
        // log without retry.
        if(WifiConfigResult.SUCCESS.equals(result)) {
            PolicyUtils2.writeLog(service, "3600", null);
            new CertManager(service).clearWifiCerts();
        } else if(WifiConfigResult.FAILED.equals(result) && retryCount<=5) {
            //リトライ
            try {
                // Reached only for FAILED with retryCount at most 5. Starting from 1, passes with
                // counts 2 to 6 follow, so a configuration that fails every time is tried six
                // times before the last pass writes the failure log.
                Thread.sleep(1000); //１秒待つ
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            applyConfigurations(parser, ++retryCount);
        } else { //失敗時
            PolicyUtils2.writeLog(service, "3601", null);
        }

        if(!wasWifiEnabled) {
            // 元の状態に戻す
            setWifiState(manager, false);
        }
    }
}
