/*
 * Posts a location request with an XML body to a fixed HTTPS endpoint, using the base class's
 * connection setup, headers and error handling. It replaces the URL, body, content type and
 * response charset. Its post override may first ask the connectivity service for a cellular
 * network, and then it always hands off to the base post.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.location.xml.BSRequest;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetLocationRequest extends HttpPostExecutor {

	/**
	 * Build.MODEL values for which post skips the cellular network request and goes straight to
	 * the base post.
	 */
	static final List exemptModels = new ArrayList(Arrays.asList("MO-01J","MO-01K"));

	public GetLocationRequest(Context context) {
		super(context, "");
	}

	/**
	 * API利用許諾設定画面のIntentを生成して返します。
	 *
	 * @return API利用許諾設定画面のIntent
	 */
	public static Intent createApiUsePermitIntent() {
		String url = "https://spmode.ne.jp/setting/apiUsePermitAuthAction.do?apikey=YOUR_API_KEY";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		return intent;
	}

	@Override
	protected String buildPostData() {
		// The body is whatever BSRequest.toString produces from the two key arguments.
		BSRequest request = new BSRequest("YOUR_API_KEY", "YOUR_API_SECRET");
		return request.toString();
	}

	@Override
	public PostRec post() {
		try {
			ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Below API 22 no network is requested, and control falls through to the base post at
			// the end.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				// On API 23 and later, lacking write-settings permission skips the request; listed
				// models skip it on any API level.
				if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(mContext))
					|| exemptModels.contains(Build.MODEL)) {
					return super.post();
				} else {
					NetworkRequest.Builder builder = new NetworkRequest.Builder();
					builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
					NetworkRequest nr = builder.build();
					// requestNetwork only registers the callback and returns, so the base post
					// below runs without waiting for that network.
					cm.requestNetwork(nr, new NetworkAvailableCallback(this));
				}
			}
		} catch (Exception e) {
			// An exception here is only printed; the post below still runs.
			e.printStackTrace();
		}

		return super.post();
	}

	@Override
	protected String buildUrl() {
		return "https://api.spmode.ne.jp/nwLocation/GetLocation";
	}

	@Override
	protected String getContentType() {
		return "application/xml; charset=UTF-8";
	}

	@Override
	protected String guessCharset(URLConnection connection) {
		// The response is decoded as UTF-8 whatever the headers say, replacing the base Shift_JIS
		// default.
		return "UTF-8";
	}
}
