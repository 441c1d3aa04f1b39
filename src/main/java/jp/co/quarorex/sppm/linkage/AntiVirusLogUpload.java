package jp.co.quarorex.sppm.linkage;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.HttpPostExecutor;

/**
 * Posts a detection log of a linked security app under "AntiVirusLog": deviceid, KIND (the app:
 * "snbr", "scbr" or "mcafee") and LOG (the log text).
 */
class AntiVirusLogUpload extends HttpPostExecutor {

	private final String kind;
	private final String description;

	AntiVirusLogUpload(Context context, String kind, String description) {
		super(context, "AntiVirusLog");
		this.kind = kind;
		this.description = description;
	}

	@Override
	protected String buildPostData() throws UnsupportedEncodingException {
		StringBuilder post = new StringBuilder();
		post.append("deviceid=");
		post.append(PolicyUtils2.getDeviceId(this.mContext));
		post.append("&KIND=");
		post.append(kind);
		post.append("&LOG=");
		post.append(URLEncoder.encode(description, "UTF-8"));
		return post.toString();
	}
}
