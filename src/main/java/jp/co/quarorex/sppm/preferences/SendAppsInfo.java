/*
 * Tracks app-list sending: whether launch counting for a send has started, whether the list should
 * be resent, and the launch count at the last send. A missing last count falls back to the current
 * count from LaunchCountInfo, which is why the Context is kept. It is built with the
 * permanentlyUsed flag set.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import java.util.Set;

public class SendAppsInfo extends SettingsInfoBase {

    private final Context context;

    public SendAppsInfo(final Context context) {
        super(context, PreferenceInfoType.send_apps_info, true);
        this.context = context;
    }

    @Override
    void applyBundle(final Bundle bundle) {

        Set<String> keys = bundle.keySet();
        for (String key : keys) {

            if ("applied_send_apps".equals(key)) {
                setAppliedSendApps(bundle.getBoolean(key));

            } else if ("resend_apps".equals(key)) {
                setResendApps(bundle.getBoolean(key));

            } else if ("last_time_launch_count".equals(key)) {
                // Must be put as a long. Bundle.getLong returns 0 for another type, and that 0 is
                // then stored.
                setLastTimeLaunchCount(bundle.getLong(key));
            }
        }
        commit2();
    }

    /**
     * 前回のアプリ一覧送信時の起動回数を取得します。
     * 未保存の場合は現在の起動回数を返します。
     */
    public long getLastTimeLaunchCount() {
        // -1 marks an absent value. A count actually stored as -1 is also replaced by the current
        // LaunchCountInfo count.
        long count = getLong("last_time_launch_count", -1L);
        if (count == -1L) {
            LaunchCountInfo launchCountInfo = new LaunchCountInfo(context);
            count = launchCountInfo.getLaunchCount();
        }
        return count;
    }

    /**
     * アプリ一覧送信の起動回数カウントを開始しているか否か。
     *
     * @return true:開始済み
     */
    public boolean isAppliedSendApps() {
        return getBoolean("applied_send_apps");
    }

    /**
     * 再度アプリ一覧を送信するか。
     *
     * @return
     */
    public boolean isResendApps() {
        return getBoolean("resend_apps");
    }

    /**
     * アプリ一覧送信の起動回数カウントを開始しているか否かをセットします。
     *
     * @param flag true:開始済み
     */
    public void setAppliedSendApps(final boolean flag) {
        saveBoolean("applied_send_apps", flag);
    }

    /**
     * 前回のアプリ一覧送信時の起動回数をセットします。
     */
    public void setLastTimeLaunchCount(final long count) {
        saveLong("last_time_launch_count", count);
    }

    /**
     * 再度アプリ一覧を送信するかをセットします。
     *
     * @param flag true:送信する
     */
    public void setResendApps(final boolean flag) {
        saveBoolean("resend_apps", flag);
    }
}
