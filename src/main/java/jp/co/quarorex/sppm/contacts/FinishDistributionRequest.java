/*
 * Builds the form body for the FinishPhoneBookDistribution call, telling the server which file id
 * the device is done with; ContactService passes DELETE after clearing the account's contacts.
 */
package jp.co.quarorex.sppm.contacts;

import android.content.Context;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.connect.HttpPostExecutor;

/**
 * Request for reporting PhoneBook/Contact sync completed.
 */
class FinishDistributionRequest extends HttpPostExecutor {
	private final String fileId;

	public FinishDistributionRequest(ContactService service, Context context, String fileId) {
		super(context, "FinishPhoneBookDistribution");
		this.fileId = fileId;
	}

	@Override
	protected String buildPostData() {
		final StringBuilder builder = new StringBuilder();

		builder.append("deviceId=");
		builder.append(PolicyUtils2.getDeviceId(mContext));

		builder.append("&fileId=");
		builder.append(fileId);

		return builder.toString();
	}

}
