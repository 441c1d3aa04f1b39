package jp.co.quarorex.sppm.lock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.R;

/**
 * 「電話をかける」ボタンのリスナークラス
 *
 */
class DeviceLockPolicy$OnClickCall implements View.OnClickListener {

    private final Context mContext;

    private final View mRootView;

    private TextView findTelNumberView() {
        return (TextView) mRootView.findViewById(R.id.txtLockTelNumber);
    }


    @Override
    public void onClick(final View v) {
        // Dials whatever the number view shows now: the formatted number, or empty text. A null
        // intent starts nothing.
        final Intent i = PolicyUtils2.createCallIntent(mContext, findTelNumberView().getText());
        if (i != null) {
            mContext.startActivity(i);
        }
    }

    DeviceLockPolicy$OnClickCall(DeviceLockPolicy deviceLockPolicy, View mRootView, Context mContext) {
        this.mRootView = mRootView;
        this.mContext = mContext;
    }
}
