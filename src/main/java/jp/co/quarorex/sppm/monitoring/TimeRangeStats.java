package jp.co.quarorex.sppm.monitoring;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * ひとつの時間範囲のレポート: 開始、終了と、加えた要素をまとめる。
 */
public class TimeRangeStats {

    private final Long start;
    private final Long end;
    private final List<JsonNode> nodes = new ArrayList<JsonNode>();
    private JsonNode node;

    public TimeRangeStats(Long start, Long end) {
        this.start = start;
        this.end = end;
    }

    public void addNode(JsonNode child) {
        if (child != null) {
            nodes.add(child);
        }
    }

    public void collect() {
        JSONObject json = new JSONObject();
        try {
            json.put("start", start);
            json.put("end", end);
            for (JsonNode child : nodes) {
                json.put(child.name, child.value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        node = new JsonNode("range", json);
    }

    public JsonNode getNode() {
        return node;
    }
}
