package app.signin;

import com.google.android.gms.common.api.i;
import com.google.android.gms.common.internal.e0;

/**
 * Extends i with connect and disconnect plus the account calls declared below.
 */
public interface SignInClient extends i {
	public void connect();
	
	public void disconnect();
	
	public void handleAccountResult(e0 account,
			boolean enabled);

	void resolveAccount(com.google.android.gms.signin.internal.d_2 callback);
}
