/*
 * Builds one IntentFilter from a JSON object whose optional keys hold priority, actions,
 * categories, MIME types, schemes, scheme-specific parts, authorities and paths. Each key that is
 * present is read as an array, except priority, which is read as an int. Every element is added to
 * the filter, and absent keys are skipped. A wrong JSON type or a missing sub-key propagates as
 * JSONException. A malformed MIME type is only logged, and that single entry is dropped.
 */
package jp.co.quarorex.sppm.device_control;

import android.annotation.TargetApi;
import android.content.IntentFilter;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class IntentFilterBuilder {
    private final JSONObject json;

    public IntentFilterBuilder(JSONObject json) {
        this.json = json;
    }

    public IntentFilter buildIntentFilter() throws JSONException {
        IntentFilter filter = new IntentFilter();

        // Without this key the filter keeps IntentFilter's default priority of 0.
        if (json.has("priority")) {
            filter.setPriority(json.getInt("priority"));
        }

        if (json.has("action")) {
            JSONArray array = json.getJSONArray("action");
            for (int i = 0, count = array.length(); i < count; ++i) {
                filter.addAction(array.getString(i));
            }
        }

        if (json.has("category")) {
            JSONArray array = json.getJSONArray("category");
            for (int i = 0, count = array.length(); i < count; ++i) {
                filter.addCategory(array.getString(i));
            }
        }

        // A bad MIME type loses only that entry; the loop continues with the remaining types.
        if (json.has("data_type")) {
            JSONArray array = json.getJSONArray("data_type");
            for (int i = 0, count = array.length(); i < count; ++i) {
                try {
                    filter.addDataType(array.getString(i));
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    Logger.warnStackTrace(e);
                }
            }
        }

        if (json.has("data_scheme")) {
            JSONArray array = json.getJSONArray("data_scheme");
            for (int i = 0, count = array.length(); i < count; ++i) {
                filter.addDataScheme(array.getString(i));
            }
        }

        // Each element is an object with ssp and type, and type is passed straight through as a
        // PatternMatcher constant such as PATTERN_LITERAL (0) or PATTERN_PREFIX (1).
        if (json.has("data_specific_part")) {
            JSONArray array = json.getJSONArray("data_specific_part");
            for (int i = 0, count = array.length(); i < count; ++i) {
                JSONObject data = array.getJSONObject(i);
                String ssp = data.getString("ssp");
                int matchType = data.getInt("type");
                filter.addDataSchemeSpecificPart(ssp, matchType);
            }
        }

        // Host and port are both read as strings; an element without a port key throws
        // JSONException instead of falling back to a default.
        if (json.has("data_authority")) {
            JSONArray array = json.getJSONArray("data_authority");
            for (int i = 0, count = array.length(); i < count; ++i) {
                JSONObject data = array.getJSONObject(i);
                String host = data.getString("host");
                String port = data.getString("port");
                filter.addDataAuthority(host, port);
            }
        }

        // Like scheme-specific parts, each path carries its own PatternMatcher match type.
        if (json.has("data_path")) {
            JSONArray array = json.getJSONArray("data_path");
            for (int i = 0, count = array.length(); i < count; ++i) {
                JSONObject data = array.getJSONObject(i);
                String path = data.getString("path");
                int matchType = data.getInt("type");
                filter.addDataPath(path, matchType);
            }
        }

        return filter;
    }
}
