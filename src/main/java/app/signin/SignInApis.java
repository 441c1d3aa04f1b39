package app.signin;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.j;
import com.google.android.gms.common.api.l;

public final class SignInApis {
	private static final j clientKey;
	private static final j internalClientKey;
	public static final a_2 clientBuilder;
	private static final a_2 internalClientBuilder;
	public static final l signInApi;
	
	static {
		clientKey = new j();
		internalClientKey = new j();
		clientBuilder = new SignInClientBuilder();
		internalClientBuilder = new SignInInternalClientBuilder();
		// These two Scope objects are built and dropped, and nothing keeps a reference to them.
		new Scope("profile");
		new Scope("email");
		signInApi = new l("SignIn.API", clientBuilder,
				clientKey);
		// The internal API's builder always throws, and no field keeps this object.
		new l("SignIn.INTERNAL_API", internalClientBuilder,
				internalClientKey);
	}
}
