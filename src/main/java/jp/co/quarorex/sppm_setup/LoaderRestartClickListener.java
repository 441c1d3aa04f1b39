package jp.co.quarorex.sppm_setup;

import android.view.View;

/**
 * 【功能】 重新执行加载处理.
 *
 *
 */
class LoaderRestartClickListener implements View.OnClickListener {

    /**
     * 本Activity的实例.
     */
    final ServerInfoActivity activity;

    /**
     * 构造函数
     * @param activity 服务器信息活动
     */
    LoaderRestartClickListener(ServerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Passes id 0 and a null argument bundle, with the activity given as both the owner and the
        // callbacks.
        androidx.loader.app.LoaderManager
                .getInstance(activity)
                .restartLoader(0, null, activity)
                .forceLoad();
    }
}
