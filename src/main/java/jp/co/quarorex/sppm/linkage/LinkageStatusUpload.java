package jp.co.quarorex.sppm.linkage;

import android.content.Context;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.HttpPostExecutor;

/**
 * Posts the linkage status under "LinkageStatus": deviceid plus one field per status key present
 * in the bundle, named after the key without its "jp.co.quarorex.sppm.linkage.extra." prefix
 * (booleans as 1/0).
 */
class LinkageStatusUpload extends HttpPostExecutor {

	private static final String EXTRA_PREFIX = "jp.co.quarorex.sppm.linkage.extra.";

	private final Bundle status;

	LinkageStatusUpload(Context context, LinkageStatusService service, Bundle status) {
		super(context, "LinkageStatus");
		this.status = status;
	}

	@Override
	protected String buildPostData() throws UnsupportedEncodingException {
		StringBuilder post = new StringBuilder();
		post.append("deviceid=");
		post.append(PolicyUtils2.getDeviceId(this.mContext));
		for (String key : status.keySet()) {
			if (!key.startsWith(EXTRA_PREFIX)) {
				continue;
			}
			Object value = status.get(key);
			if (value instanceof Boolean) {
				value = ((Boolean) value) ? 1 : 0;
			}
			post.append("&");
			post.append(key.substring(EXTRA_PREFIX.length()));
			post.append("=");
			post.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
		}
		return post.toString();
	}
}
