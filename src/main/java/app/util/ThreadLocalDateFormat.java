package app.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * サーバーへ送る日時の書式 ("yyyy.MM.dd HH:mm:ss"、日本時間)。スレッドごとに持つ。
 */
class ThreadLocalDateFormat extends ThreadLocal<SimpleDateFormat> {

    @Override
    protected SimpleDateFormat initialValue() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return format;
    }
}
