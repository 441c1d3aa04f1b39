/*
 * Binds callers to an AccountAuthenticator built in onCreate, which the service lifecycle runs
 * before onBind.
 */
package jp.co.quarorex.sppm.contacts.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticationService extends Service {
	private AccountAuthenticator authenticator;

	@Override
	public IBinder onBind(Intent intent) {
		return authenticator.getIBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		authenticator = new AccountAuthenticator(this);
	}
}
