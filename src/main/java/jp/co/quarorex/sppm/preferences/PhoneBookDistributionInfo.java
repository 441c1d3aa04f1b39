/*
 * Keeps phone book entries as strings under numeric keys ("1", "2" and so on), plus a one-time
 * delivery key stored under PhoneBookOneTimeKey in the same store. Adding an entry reuses the key
 * that already holds the same value, or else takes the largest numeric key plus one. The first and
 * last entries are the ones under the smallest and largest numeric key. Index searches skip
 * non-numeric keys. Removal by value scans every key, the one-time key included.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public class PhoneBookDistributionInfo extends SettingsInfoBase {

    /**
     * 電話帳配信対応用のキー
     */
    private static String oneTimeKey = "PhoneBookOneTimeKey";

    public PhoneBookDistributionInfo(final Context context) {
        super(context, PreferenceInfoType.phone_book_distribution_info);
    }

    /**
     * 指定された値をもつキーを検索します。見つからなかったときは、からの文字列
     * 
     * @param value
     * @return
     *         検索結果
     */
    private String findKeyByValue(String value) {
        // Returns the first key, in map iteration order, whose value equals the argument, numeric
        // or not. With no match it returns "", which remove then passes to super.remove.
        Map<String, ?> map = prefs.getAll();

        for (Map.Entry<String, ?> entry : map.entrySet()) {

            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }

        return "";
    }

    /**
     * 整数の最大値をもつインデックスを検索します。
     * 
     * @return 最大値
     */
    private String findMaxIndex() {
        // Starts at 0, so with no numeric keys, or only negative ones, the result is "0".
        int max = 0;

        Set<String> keys = prefs.getAll().keySet();

        for (String key : keys) {

            try {

                int value = Integer.parseInt(key);

                if (max < value) {
                    max = value;
                }

            } catch (NumberFormatException e) {
                /* KeyがNaNである時の処理 何もしない */
            }
        }

        return String.valueOf(max);
    }

    /**
     * 整数の最小値をもつインデックスを検索します。
     * 
     * @return 最小値
     */
    private String findMinIndex() {
        // With no numeric keys the result is "2147483647", the text of Integer.MAX_VALUE, and
        // getFirstEntry looks up that key.
        int min = Integer.MAX_VALUE;

        Set<String> keys = prefs.getAll().keySet();

        for (String key : keys) {

            try {

                int value = Integer.parseInt(key);

                if (min > value) {
                    min = value;
                }

            } catch (NumberFormatException e) {
                /* KeyがNaNである時の処理 何もしない */
            }
        }

        return String.valueOf(min);
    }

    /**
     * 該当するキーがあればそのキーをなければ最大値+1を検索します。
     * 
     * @param value 要求値
     * @return 検索結果
     */
    private String findIndexForValue(String value) {
        // For stored {"1":"a","3":"b"}, value "b" returns "3" and value "c" returns "4". parseInt
        // throws before the value is compared, so a non-numeric key such as the one-time key can
        // never match.
        int max = 0;

        Set<? extends Map.Entry<String, ?>> entries = prefs.getAll().entrySet();

        for (Map.Entry<String, ?> entry : entries) {

            try {

                int key = Integer.parseInt(entry.getKey());

                if (entry.getValue().equals(value)) {
                    return String.valueOf(key);
                }

                if (max < key) {
                    max = key;
                }

            } catch (NumberFormatException e) {
                /* KeyがNaNである時の処理 何もしない */
            }
        }

        // If the largest key is Integer.MAX_VALUE, the increment wraps to Integer.MIN_VALUE.
        max++;

        return String.valueOf(max);
    }

    @Override
    void applyBundle(final Bundle bundle) {

        Set<String> keys = bundle.keySet();

        for (String key : keys) {
            // Copies every key as a string, numeric entry keys included, and does not call
            // commit2.
            saveString(key, bundle.getString(key));
        }
    }

    /**
     * 電話帳エントリーを追加します。
     * 
     * @param value 電話帳エントリー
     */
    public void addPhoneBookEntry(String value) {

        String key = findIndexForValue(value);

        saveString(key, value);
    }

    /**
     * 最後の電話番号エントリーを取得します。
     * 
     * @return 電話番号エントリー
     */
    public String getLastEntry() {
        // With no numeric keys this reads the key "0".
        return getString(findMaxIndex());
    }

    /**
     * 最初の電話番号エントリーを取得します。
     * 
     * @return 電話番号エントリー
     */
    public String getFirstEntry() {
        return getString(findMinIndex());
    }

    /**
     * 通話毎の配信を行うためのキーを返す
     * 
     * @return 通話毎の配信キー
     */
    public String getOneTimeKey() {
        return getString(oneTimeKey);
    }

    /**
     * 通話毎の配信を対応するためのキーをセット
     * 
     * @param value 配信キー
     */
    public void setOneTimeKey(String value) {
        saveString(oneTimeKey, value);
    }

    /**
     * 通話毎の配信を行うためのキーを削除する
     */
    public void removeOneTimeKey() {

        // Calls the base remove directly, because this class's remove override treats its argument
        // as a value, not a key.
        super.remove(oneTimeKey);
    }

    /**
     * 指定された値をもつキーをもつエントリーを削除します。
     * 
     * @param value 電話帳エントリー
     */
    @Override
    public void remove(String value) {

        // If no key holds the value, the key "" is removed. A value equal to the one-time key's
        // value removes PhoneBookOneTimeKey.
        super.remove(findKeyByValue(value));
    }
}
