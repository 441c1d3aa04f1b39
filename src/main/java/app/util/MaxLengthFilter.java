package app.util;

import android.text.InputFilter;

/**
 * 入力できる文字数の上限。
 */
public class MaxLengthFilter extends InputFilter.LengthFilter {

    public MaxLengthFilter(int max) {
        super(max);
    }
}
