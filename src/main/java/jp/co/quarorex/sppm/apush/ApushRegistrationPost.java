/*
 * Builds the "ApushEntry" POST body from the device ID, this app's version and the agent data that
 * APushReceiver committed to ApushInfo. HttpPostExecutor does the sending.
 */
package jp.co.quarorex.sppm.apush;

import android.content.Context;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.connect.HttpPostExecutor;
import jp.co.quarorex.sppm.preferences.ApushInfo;

/**
 * A-Push登録情報をサーバに送信
 *
 */
class ApushRegistrationPost extends HttpPostExecutor {

	public ApushRegistrationPost(APushReceiver apushReceiver, Context context) {
		super(context, "ApushEntry");
	}

	@Override
	protected String buildPostData() {
		StringBuilder data = new StringBuilder();
		
		// 端末ID
		String devId = PolicyUtils2.getDeviceId(mContext);
		
		// apkバージョン名
		String pkgName = mContext.getPackageName();
		String verName = PolicyUtils2.getAppVersion(mContext, pkgName);
		
		// A-Pushのバージョン名とコードを取得
		ApushInfo apushInfo = new ApushInfo(mContext);
		
		// Values are appended without URL encoding as '&'-joined key=value pairs. With no URL or
		// ClientID from the agent, the body ends in "&url=&clientId=".
		data.append("deviceId=").append(devId);
		// The app version gets a "v" prefix, so version 1.2 is sent as clver=v1.2.
		data.append("&clver=v").append(verName);
		data.append("&vername=").append(apushInfo.getAgentVersionName());
		data.append("&vercode=").append(apushInfo.getAgentVersionCode());
		data.append("&url=").append(apushInfo.getUrl());
		data.append("&clientId=").append(apushInfo.getClientId());

		return data.toString();
	}
}
