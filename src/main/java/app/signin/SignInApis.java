/*
 * Builds the sign-in Api constants once in a static initializer. A client key and
 * SignInClientBuilder back the public signInApi, and a second key with SignInInternalClientBuilder
 * forms a separately named internal Api.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Api;

public final class SignInApis {
	private static final Api.ClientKey clientKey;
	private static final Api.ClientKey internalClientKey;
	public static final Api.AbstractClientBuilder clientBuilder;
	private static final Api.AbstractClientBuilder internalClientBuilder;
	public static final Api signInApi;
	
	static {
		clientKey = new Api.ClientKey();
		internalClientKey = new Api.ClientKey();
		clientBuilder = new SignInClientBuilder();
		internalClientBuilder = new SignInInternalClientBuilder();
		new Scope("profile");
		new Scope("email");
		signInApi = new Api("SignIn.API", clientBuilder,
				clientKey);
		new Api("SignIn.INTERNAL_API", internalClientBuilder,
				internalClientKey);
	}
}
