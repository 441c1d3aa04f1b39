package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.t;
import com.google.android.gms.common.api.u;
import com.google.android.gms.common.internal.s;

final class SignInClientBuilder extends a_2 {
	@Override
	public final i c(Context context,
			Looper looper, s settings, Object options, t callbacks,
			u failureListener) {
		// Null options fall back to the shared defaults, so the client never receives null
		// options.
		SignInOptions signInOptions = (SignInOptions) options;
		if (signInOptions == null) {
			signInOptions = SignInOptions.DEFAULT_OPTIONS;
		}
		return new com.google.android.gms.signin.internal.a_2(context,
				looper, true, settings, signInOptions, callbacks, failureListener);
	}
}
