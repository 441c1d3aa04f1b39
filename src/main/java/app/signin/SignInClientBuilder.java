package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
	@Override
	public final Api.Client buildClient(Context context,
			Looper looper, ClientSettings settings, Object options, GoogleApiClient.ConnectionCallbacks callbacks,
			GoogleApiClient.OnConnectionFailedListener failureListener) {
		// Null options fall back to the shared defaults. The served client takes its options as a
		// Bundle made from the settings, which carry the sign-in options.
		SignInOptions signInOptions = (SignInOptions) options;
		if (signInOptions == null) {
			signInOptions = SignInOptions.DEFAULT_OPTIONS;
		}
		return new SignInClientImpl(context,
				looper, true, settings, SignInClientImpl.createBundleFromClientSettings(settings),
				callbacks, failureListener);
	}
}
