package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.t;
import com.google.android.gms.common.api.u;
import com.google.android.gms.common.internal.s;

final class SignInInternalClientBuilder extends a_2 {
	@Override
	public final i c(Context context,
			Looper looper, s settings, Object options, t callbacks,
			u failureListener) {
		// Building this client always fails. NoSuchMethodError is an Error, so a catch for
		// Exception will not stop it.
		throw new NoSuchMethodError();
	}
}
