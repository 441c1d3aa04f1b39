/*
 * Builds the "C2dmEntry" POST body, which either registers or unregisters a push token depending
 * on the flag.
 */
package jp.co.quarorex.sppm.c2dm;

import android.content.Context;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.connect.HttpPostExecutor;

/**
 * C2Dm登録情報をサーバに送信
 *
 */
class C2dmRegistrationPost extends HttpPostExecutor {

	private final String appId;

	private final boolean gcmRegister;

	public C2dmRegistrationPost(Context context, String appId, boolean gcmRegister) {
		super(context, "C2dmEntry");

		this.appId = appId;
		this.gcmRegister = gcmRegister;
	}

	@Override
	protected String buildPostData() {
		StringBuilder data = new StringBuilder();
		data.append("deviceid=").append(PolicyUtils2.getDeviceId(mContext));
		// A null appId leaves out the appid field entirely, giving for example
		// deviceid=D&mode=unregist.
		if (appId != null) {
			data.append("&appid=").append(appId);
		}
		// true sends mode=gcmregist and false sends mode=unregist.
		data.append("&mode=").append(gcmRegister ? "gcmregist" : "unregist");

		return data.toString();
	}
}
