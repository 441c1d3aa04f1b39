/*
 * Sets the watched number field to the matcher's input with its first match removed, for example
 * 0012 becoming 12.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import java.util.regex.Matcher;

/*
 * 先頭の0を取り除いた文字列を入力欄にセットする
 */
class ReplaceFirstRunnable implements Runnable {

    final private PhoneNumberTextWatcher watcher;
    final private Matcher matcher;

    ReplaceFirstRunnable(PhoneNumberTextWatcher textWatcher, Matcher leadingZeroMatcher) {
        watcher = textWatcher;
        matcher = leadingZeroMatcher;
    }

    public void run() {
        watcher.editText.setText(matcher.replaceFirst(""));
    }

}
