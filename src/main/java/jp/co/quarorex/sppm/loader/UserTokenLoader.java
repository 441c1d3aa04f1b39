/*
 * Reports completed device entry with DeviceEntryCompPost and builds a message for display. It
 * also offers a parser that extracts a user token from a server reply.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;

import app.util.PolicyUtils;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm_setup.PostRecInfo;

public class UserTokenLoader extends BackgroundLoader {

    public UserTokenLoader(Context context) {
        super(context);
    }

    /**
     * 端末登録完了を送信する.
     *
     * @return 処理結果
     */
    @Override
    public PostRecInfo loadData() {
        Context context = getContext();
        DeviceEntryCompPost post = new DeviceEntryCompPost(this, context);
        PostRec postRec = post.post();
        String message = PolicyUtils.parseMessage(postRec.getPostUrl());
        // The message rules match SafetyNetLoader. On failure an empty parsed message becomes the
        // raw reply or connect_fail; otherwise the error code is appended in parentheses. On
        // success the parsed message is returned unchanged.
        if (postRec.getResultCode() != 0) {
            if (message.equals("")) {
                if (postRec.getPostUrl().equals("")) {
                    message = context.getString(R.string.connect_fail);
                } else {
                    message = postRec.getPostUrl();
                }
            } else {
                String errorCode = PolicyUtils.parseErrorCode(postRec.getPostUrl());
                if (!errorCode.equals("")) {
                    message += "(" + errorCode + ")";
                }
            }
        }
        return new PostRecInfo(postRec, message);
    }

    /**
     * サーバからの応答をパースして、ユーザートークンを取得する.
     *
     * @param response 応答
     * @return ユーザートークン
     */
    public static String parseUserToken(String response) {
        String ret = "";
        // The marker is 16 characters long, so i += 16 lands just after it, and substring(i + 2)
        // skips two more characters. The text up to the first newline is the token. For example, x
        // name="usertoken">>abc followed by a newline and z gives abc. Without the marker the
        // result is empty, and a null response throws NullPointerException.
        int i = response.indexOf("name=\"usertoken\"");
        if (i >= 0) {
            i += 16;
            ret = response.substring(i + 2);
            int j = ret.indexOf("\n");
            if (j >= 0) {
                ret = ret.substring(0, j);
            }
        }
        return ret;
    }
}
