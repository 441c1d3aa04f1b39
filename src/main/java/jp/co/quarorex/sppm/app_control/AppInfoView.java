package jp.co.quarorex.sppm.app_control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ApplicationInfoオブジェクトを表示するViewクラス
 */
public class AppInfoView extends RelativeLayout {
    // Public instance methods
    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public AppInfoView(final Context context) {
        this(context, null);
    }

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attrs 属性
     */
    public AppInfoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * アプリ情報をViewへバインドする
     * @param item AppInfoアイテム
     */
    public void bind(AppInfoItem item) {
        // Valid only after onFinishInflate has looked up the child views. A view built in code
        // without inflation leaves them null.
        iconView.setImageDrawable(item.icon);
        titleView.setText(item.label);
        subtitleView.setText(item.packageName);
    }

    // Protected instance methods
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain all three ids; findViewById returns null for any that
        // are missing.
        iconView = (ImageView) findViewById(2131296491);
        titleView = (TextView) findViewById(2131296344);
        subtitleView = (TextView) findViewById(2131296570);
    }

    // Private instance variables
    private ImageView iconView;
    private TextView titleView, subtitleView;
}
