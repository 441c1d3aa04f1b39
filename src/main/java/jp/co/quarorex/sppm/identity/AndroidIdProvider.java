package jp.co.quarorex.sppm.identity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.util.Logger;

/**
 * Android for Work 用の Android ID (Google サービスのチェックインで割り当てられる ID) を取得します。
 * サーバーへは andid / andid_wp として送られます。
 */
public class AndroidIdProvider {

    private static final Uri GSERVICES_URI = Uri.parse("content://com.google.android.gsf.gservices");

    /**
     * Google サービスの android_id を 16 進の文字列で返します。
     * チェックイン前などで取得できない場合は空文字を返します。
     *
     * @param context コンテキスト
     * @return Android ID
     */
    public static String getAndroidId(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GSERVICES_URI, null, null, new String[]{"android_id"}, null);
            if (cursor == null || !cursor.moveToFirst() || cursor.getColumnCount() < 2) {
                return "";
            }
            String value = cursor.getString(1);
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return Long.toHexString(Long.parseLong(value));
        } catch (NumberFormatException | SecurityException e) {
            Logger.warnStackTrace(e);
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
