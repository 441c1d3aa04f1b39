package jp.co.quarorex.sppm.connect;

import android.os.Bundle;

/**
 * Bundle のキーを大文字小文字を区別せずに探す (応答ヘッダ名など)。
 */
public final class BundleKeyFinder {

    private BundleKeyFinder() {
    }

    /**
     * @return 一致したキー。ない場合は name をそのまま返す
     */
    public static String findKeyIgnoreCase(Bundle bundle, String name) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (key != null && key.equalsIgnoreCase(name)) {
                    return key;
                }
            }
        }
        return name;
    }
}
