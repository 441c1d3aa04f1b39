/*
 * Cursor adapter for the APN dialogs. For each row of the list_item layout it binds the cursor's
 * name column to text1 and its value column to text2, pairing FROM_COLUMNS with TO_VIEWS by index.
 */
package jp.co.quarorex.sppm.dialog;

import android.content.Context;
import android.database.Cursor;

import jp.co.quarorex.sppm.R;

/**
 * APN一覧を表示するダイアログで使うアダプタ。
 *
 */
public class ApnListAdapter extends DisabledCursorAdapter {
    /** シンプルリスト用のレイアウト */
    private static final int LIST_ITEM_LAYOUT = R.layout.list_item;

    /** 表示フォーマットの動的割り当て用の設定データ */
    private static final String[] FROM_COLUMNS = new String[] {
            "name", "value"
    };

    /** 表示フィールドのリソースID */
    private static final int[] TO_VIEWS = new int[] {
            android.R.id.text1, android.R.id.text2
    };

    public ApnListAdapter(Context context,
            Cursor c) {
        super(context, LIST_ITEM_LAYOUT, c,
                FROM_COLUMNS,
                TO_VIEWS);
    }

}
