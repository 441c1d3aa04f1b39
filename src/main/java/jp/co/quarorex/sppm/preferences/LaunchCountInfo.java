package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 端末の起動回数。
 */
public class LaunchCountInfo {

    private final Context context;

    public LaunchCountInfo(Context context) {
        this.context = context;
    }

    /**
     * @return 端末の起動回数 (取得できない場合は 0)
     */
    public long getLaunchCount() {
        if (Build.VERSION.SDK_INT < 24) {
            return 0;
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, 0);
    }
}
