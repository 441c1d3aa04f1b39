package jp.co.quarorex.sppm.monitoring;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import app.util.PolicyUtils2;

/**
 * 行動モニタリングの記録ファイル (アプリ専用領域)。
 */
public final class MonitoringFiles {

    /** 端末の ON/OFF とアプリ利用の記録 */
    static final String APP_MONITORING = "app_monitoring.txt";
    /** 通信量の記録 */
    static final String PACKET_MONITORING = "packet_monitoring.txt";

    private MonitoringFiles() {
    }

    /**
     * @return ファイルの内容 (UTF-8)。ない場合は ""
     */
    public static String readFile(Context context, String fileName) {
        if (!context.getFileStreamPath(fileName).exists()) {
            return "";
        }
        return PolicyUtils2.readFileText(context, fileName, "UTF-8");
    }

    static void appendLine(Context context, String fileName, String line) {
        PolicyUtils2.writeFileBytes(context, fileName, (line + "\n").getBytes(StandardCharsets.UTF_8), true);
    }

    static void writeFile(Context context, String fileName, String text) {
        PolicyUtils2.writeFileBytes(context, fileName, (text + "\n").getBytes(StandardCharsets.UTF_8), false);
    }

    /** 記録ファイルをすべて削除する */
    public static void deleteAll(Context context) {
        PolicyUtils2.deleteFileIfExists(context, APP_MONITORING);
        PolicyUtils2.deleteFileIfExists(context, PACKET_MONITORING);
    }
}
