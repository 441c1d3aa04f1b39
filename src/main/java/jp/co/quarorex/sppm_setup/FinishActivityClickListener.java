/*
 * Click listener that closes the ServerInfoActivity it was built with. It calls finish on every
 * click, whichever view was clicked.
 */
package jp.co.quarorex.sppm_setup;

import android.view.View;

/**
 * 【功能】 结束当前画面.
 *
 *
 */
class FinishActivityClickListener implements View.OnClickListener {

    /**
     * 本Activity的实例.
     */
    final ServerInfoActivity activity;


    /**
     * 构造函数
     * @param activity 服务器信息活动
     */
    FinishActivityClickListener(ServerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
