/*
 * Sign-in options for the sign-in Api; SignInClientBuilder falls back to DEFAULT_OPTIONS when no
 * options are given. The constructor is private and only the static initializer calls it, so
 * DEFAULT_OPTIONS is the one instance built here. Its getters return false for each flag and null
 * for the account name, the server client id and both times.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

public final class SignInOptions implements Api.ApiOptions.HasOptions, Api.ApiOptions.Optional {
	public static final SignInOptions DEFAULT_OPTIONS;
	/**
	 * Expiry and issued times are boxed Long values so they can be null, which every instance
	 * holds.
	 */
	private final Long expiryTime;
	private final boolean forceCodeForRefresh;
	private final boolean forceReauth;
	private final boolean idTokenRequested;
	private final Long issuedTime;
	private final boolean offlineAccess;
	private final String serverClientId;
	private final String accountName;

	static {
		DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null,
				false, null, null);
	}

	// The arguments are ignored; every instance carries the default values.
	private SignInOptions(boolean forceReauth, boolean offlineAccess,
			String serverClientId, boolean idTokenRequested, String accountName,
			boolean forceCodeForRefresh, Long expiryTime, Long issuedTime) {
		this.forceReauth = false;
		this.offlineAccess = false;
		this.serverClientId = null;
		this.idTokenRequested = false;
		this.forceCodeForRefresh = false;
		this.accountName = null;
		this.expiryTime = null;
		this.issuedTime = null;
	}

	public final Long getExpiryTime() {
		return this.expiryTime;
	}

	public final String getAccountName() {
		return this.accountName;
	}

	public final Long getIssuedTime() {
		return this.issuedTime;
	}

	public final String getServerClientId() {
		return this.serverClientId;
	}

	public final boolean isIdTokenRequested() {
		return this.idTokenRequested;
	}

	public final boolean isOfflineAccess() {
		return this.offlineAccess;
	}

	public final boolean isForceReauth() {
		return this.forceReauth;
	}

	public final boolean isForceCodeForRefresh() {
		return this.forceCodeForRefresh;
	}
}
