/*
 * Client builder for the internal sign-in Api. buildClient never returns a client; it throws
 * NoSuchMethodError for any arguments, so building a client through that Api fails.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class SignInInternalClientBuilder extends Api.AbstractClientBuilder {
	@Override
	public final Api.Client buildClient(Context context,
			Looper looper, ClientSettings settings, Object options, GoogleApiClient.ConnectionCallbacks callbacks,
			GoogleApiClient.OnConnectionFailedListener failureListener) {
		throw new NoSuchMethodError();
	}
}
