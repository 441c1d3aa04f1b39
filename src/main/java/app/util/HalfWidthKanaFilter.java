package app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 半角カナ (U+FF61 - U+FF9F) の入力を取り除く。
 */
public class HalfWidthKanaFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= '\uFF61' && c <= '\uFF9F') {
                if (builder == null) {
                    builder = new StringBuilder(source.subSequence(start, i));
                }
            } else if (builder != null) {
                builder.append(c);
            }
        }
        return builder == null ? null : builder.toString();
    }
}
