package jp.co.quarorex.sppm.monitoring;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 監視レポートの要素 (名前と JSON の値)。
 */
public class JsonNode {

    final String name;
    final Object value;

    JsonNode(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /**
     * 時刻を付けた JSON オブジェクトにする。値が JSON オブジェクトならその項目も並べる。
     */
    public JSONObject toJson(long time) {
        JSONObject json = new JSONObject();
        try {
            json.put("time", time);
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                java.util.Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    json.put(key, object.get(key));
                }
            } else {
                json.put(name, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
