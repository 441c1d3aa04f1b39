/*
 * Builds the form body for the GetPhoneBookDistribution call and reports UTF8 as the response
 * charset. The body always carries the device id, a timestamp and the stored one-time key, plus
 * the file id when one is known. ContactService then reads the status, post URL and extras from
 * the response.
 */
package jp.co.quarorex.sppm.contacts;

import android.content.Context;
import android.text.TextUtils;

import app.util.PolicyUtils2;

import java.net.URLConnection;

import jp.co.quarorex.sppm.connect.HttpPostExecutor;
import jp.co.quarorex.sppm.preferences.PhoneBookDistributionInfo;

/**
 * Class for issuing GetPhoneBookDistribution post API request.
 */
class GetDistributionRequest extends HttpPostExecutor {
	final ContactService service;
	private final String fileId;

	public GetDistributionRequest(ContactService service, Context context, String fileId) {
		super(context, "GetPhoneBookDistribution");
		this.service = service;
		this.fileId = fileId;
	}

	@Override
	protected String buildPostData() {
		final StringBuilder builder = new StringBuilder();

		builder.append("deviceId=");
		builder.append(PolicyUtils2.getDeviceId(mContext));

		builder.append("&ts=");
		builder.append(PolicyUtils2.getCurrentTimeString());
		builder.append(":000");

		// A null or empty id leaves the field out entirely.
		if (!TextUtils.isEmpty(fileId)) {
			builder.append("&fileId=");
			builder.append(fileId);
		}

		// Reads the key through the service's context rather than mContext.
		final PhoneBookDistributionInfo info = new PhoneBookDistributionInfo(service.context);
		final String onetimeKey = info.getOneTimeKey();
		builder.append("&phonebook_onetimekey=");
		// When no key is stored, StringBuilder appends the text null.
		builder.append(onetimeKey);

		return builder.toString();
	}

	@Override
	protected String guessCharset(URLConnection connection) {
		// Always returns UTF8, whatever the connection reports.
		return "UTF8";
	}
}
