/*
 * Uploads stored location data as a multipart/form-data POST to a "locapi-" form of the server
 * address. sendLocation reads the pending data and posts it with the device ID and the current
 * network type. It clears the store only when a result code came back and the stored data is
 * unchanged. The body is encoded as Shift_JIS both when counted and when written, so
 * Content-Length matches the bytes sent.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.location.DynamicLocationState;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * 位置情報の送信用クラス
 */
public class LocationEntryRequest extends HttpPostExecutor {

	/**
	 * Made once per instance so that every body part and the Content-Type header use the same
	 * boundary.
	 */
	private final String boundary = generateBoundary();

	/**
	 * Set by sendLocation; when null, buildPostData reads the current state itself.
	 */
	private String locationBody;

	public LocationEntryRequest(Context context) {
		super(context, "locations/entry");
	}

	public static PostRec sendLocation(Context context) {
		DynamicLocationState service = new DynamicLocationState(context);
		String body = service.readState();
		// Returns null rather than a PostRec when nothing is pending, so callers must check for
		// it.
		if (TextUtils.isEmpty(body)) {
			// 未送信のデータがない場合
			return null;
		}

		LocationEntryRequest request = new LocationEntryRequest(context);
		request.locationBody = body;
		PostRec rec = request.post();
		// Clearing only when the state still equals what was sent keeps data written during the
		// post. A managed-profile skip returns result code 0, so it also counts as sent.
		if (rec.getResultCode() != -1 && body.equals(service.readState())) {
			// 送信成功時にログを削除
			service.clearState();
		}
		return rec;
	}

	@Override
	protected String buildPostData() {

		StringBuilder builder = new StringBuilder()

		// deviceId
		.append("--").append(boundary).append("\r\n")
		.append("Content-Disposition: form-data; name=\"").append("deviceid").append("\"\r\n\r\n")
		.append(app.util.PolicyUtils2.getDeviceId(mContext)).append("\r\n");

		// 送信データ(ファイル)
		String body = (locationBody != null) ? locationBody : new DynamicLocationState(mContext).readState();
		builder.append("--").append(boundary).append("\r\n")
		.append("Content-Disposition: form-data; name=\"").append("location").append("\"; filename=\"").append("log").append("\"\r\n")
		.append("Content-Type: ").append("application/octet-stream").append("\r\n\r\n")
		.append(body).append("\r\n");

		// 送信パス
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		String networkType = "null";
		if (ni != null) {
			// Wi-Fi reports its type name and other networks their subtype name; "null" is sent
			// when no network is active.
			networkType =
					(ConnectivityManager.TYPE_WIFI == ni.getType())
					? ni.getTypeName()
							: ni.getSubtypeName();
		}
		builder.append("--").append(boundary).append("\r\n")
		.append("Content-Disposition: form-data; name=\"").append("path").append("\"\r\n\r\n")
		.append(networkType).append("\r\n");
		// The closing delimiter is the boundary followed by "--".
		builder
		.append("--").append(boundary).append("--\r\n");

		return builder.toString();
	}

	@Override
	protected int getContentLength(String body) throws UnsupportedEncodingException {
		return body.getBytes(SHIFT_JIS).length;
	}

	@Override
	protected String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	protected String getServerUrl() {
		// Server URLからlocapi用URLへ変換
		String serverUrl = super.getServerUrl();
		StringBuilder builder = new StringBuilder(serverUrl);
		int pos = builder.indexOf("://") + 3;
		builder.insert(pos, "locapi-");
		int deletePos = builder.indexOf("sppm4a");
		int len = builder.length();
		builder.delete(deletePos, len);
		return builder.toString();
	}

	@Override
	protected URLConnection openConnection(String destinationUrl,
			String proxyAddress) throws IOException,
			KeyManagementException, NoSuchAlgorithmException {
		URLConnection result = super.openConnection(destinationUrl, proxyAddress);

		// OS情報を付与
		result.setRequestProperty("X-SPPM-MODEL", Build.MODEL);
		result.setRequestProperty("X-SPPM-OS-VER", Build.VERSION.RELEASE);

		return result;
	}

	@Override
	protected void write(OutputStream out, String body) throws IOException {
		DataOutputStream writer = null;
		try {
			writer = new DataOutputStream(out);
			// Raw Shift_JIS bytes, the same encoding getContentLength counts.
			writer.write(body.getBytes(SHIFT_JIS));
			writer.flush();
		} finally {
			close(writer);
		}
	}
}
