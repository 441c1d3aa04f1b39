package app.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * content URI (content://authority/テーブル[/行ID]) と条件から、テーブル名と検索条件を作る。
 * 行 ID があれば "_id=?" を条件に加える (値は引数として渡す)。
 */
public class UriQuery {

    public final String table;
    public final String selection;
    public final String[] selectionArgs;

    public UriQuery(Uri uri) {
        this(uri, null, null);
    }

    public UriQuery(Uri uri, String where, String[] args) {
        List<String> segments = uri.getPathSegments();
        table = segments.get(0);
        if (segments.size() >= 2) {
            String id = segments.get(1);
            selection = TextUtils.isEmpty(where) ? "_id=?" : "_id=? AND (" + where + ")";
            int count = args == null ? 0 : args.length;
            selectionArgs = new String[count + 1];
            selectionArgs[0] = id;
            if (count > 0) {
                System.arraycopy(args, 0, selectionArgs, 1, count);
            }
        } else {
            selection = where;
            selectionArgs = args;
        }
    }
}
