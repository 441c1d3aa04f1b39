/*
 * Sends an HTTP POST to the SetInstallState endpoint, reporting every installation's state for a
 * recipe's policy. The body is a JSON object with device id, policy id and an install_list array
 * built from each installation's toJson, URL-encoded as UTF-8 and written with
 * DataOutputStream.writeUTF. The response body is discarded, and InstallCleanupTask looks only at
 * the status.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.HttpPostExecutor;

class SetInstallStateRequest extends HttpPostExecutor {
    private final FileInfoList installations;
    private final RecipeInfo recipe;

    @Override
    protected String receive(InputStream inputStream, String str) {
        return "";
    }

    public SetInstallStateRequest(InstallCleanupTask installCleanupTask, Context context, FileInfoList fileInfoList, RecipeInfo recipeInfo) {
        super(context, "SetInstallState");
        this.installations = fileInfoList;
        this.recipe = recipeInfo;
    }

    @Override
    protected String buildPostData() throws UnsupportedEncodingException, JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("device_id", PolicyUtils2.getDeviceId(this.mContext));
        jSONObject.put("policy_id", this.recipe.policyName);
        JSONArray jSONArray = new JSONArray();
        Iterator it = this.installations.iterator();
        while (it.hasNext()) {
            jSONArray.put(((InstallationInfo) it.next()).toJson());
        }
        jSONObject.put("install_list", jSONArray);
        // URLEncoder turns the JSON into plain ASCII, e.g. {"a":1} becomes %7B%22a%22%3A1%7D, so
        // the UTF-8 byte count equals the character count.
        return URLEncoder.encode(jSONObject.toString(), "UTF-8");
    }

    @Override
    protected int getContentLength(String str) throws UnsupportedEncodingException {
        // writeUTF prefixes the data with a two-byte length
        return str.getBytes("UTF-8").length + 2;
    }

    @Override
    protected void write(OutputStream outputStream, String str) throws IOException {
        DataOutputStream dataOutputStream = null;
        try {
            dataOutputStream = new DataOutputStream(outputStream);
            dataOutputStream.writeUTF(str);
            dataOutputStream.flush();
        } finally {
            close(dataOutputStream);
        }
    }

    @Override
    protected String getContentType() {
        return "application/json";
    }
}
