/*
 * Posts the device ID to the server under the request name GetWifiConfig, using the shared
 * HttpPostExecutor machinery.
 */
package jp.co.quarorex.sppm.device_control.wifi;

import android.content.Context;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.connect.HttpPostExecutor;

/**
 * Wi-Fi設定取得リクエスト
 */
class WifiConfigRequest extends HttpPostExecutor {

    /**
     * コンストラクタ
     * @param provider 呼び出し元サービス
     * @param context コンテキスト
     */
    public WifiConfigRequest(GetWifiConfigService provider, Context context) {
        super(context, "GetWifiConfig");
    }

    /**
     * @see jp.co.quarorex.sppm.connect.HttpPostExecutor#buildPostData()
     */
    @Override
    protected String buildPostData() {
        // The body is a single form field, deviceid followed by the device ID.
        return "deviceid=" + PolicyUtils2.getDeviceId(mContext);
    }
}
