package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;

/**
 * Extends Api.Client with connect and disconnect plus the account calls declared below.
 */
public interface SignInClient extends Api.Client {
	public void connect();
	
	public void disconnect();
	
	public void handleAccountResult(IAccountAccessor account,
			boolean enabled);

	void resolveAccount(com.google.android.gms.signin.internal.zae callback);
}
