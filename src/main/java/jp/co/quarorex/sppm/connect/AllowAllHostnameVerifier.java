/*
 * Hostname verifier whose verify accepts every host name and SSL session by returning true.
 */
package jp.co.quarorex.sppm.connect;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * ホスト名チェックをすべて許可する
 */
class AllowAllHostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return true;
	}
}
