/*
 * States of certificate processing; each constant's lowercase name is the status string written
 * into JSON.
 */
package jp.co.quarorex.sppm.cert;

import org.json.JSONException;
import org.json.JSONObject;

public enum CertStatus {
	downloaded,
	failed_download,
	installed,
	failed_install,
	failed_unzip,
	deleted,
	failed_deleted;
	
	/**
	 * Example: installed.toJson("d1", "c9") gives
	 * {"device_id":"d1","cert_id":"c9","status":"installed"}, so renaming a constant changes the
	 * status string.
	 */
	public JSONObject toJson(String deviceId, String certId) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("device_id", deviceId);
		json.put("cert_id", certId);
		json.put("status", toString());
		return json;
	}
}
