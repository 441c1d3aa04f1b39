package jp.co.quarorex.sppm.connect;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 証明書を検証しない TrustManager。
 * SystemPolicy でホスト名検証が無効の場合に HttpPostExecutor が使う。
 */
class TrustAllManager implements X509TrustManager {

    TrustAllManager(HttpPostExecutor executor) {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
