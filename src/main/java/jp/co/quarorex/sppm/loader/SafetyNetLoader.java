/*
 * Runs SafetyNetCheckPost on the loader's thread and returns its PostRecInfo together with a
 * message for display.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import app.util.PolicyUtils;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm_setup.PostRecInfo;

public class SafetyNetLoader extends AsyncTaskLoader<Object> {

    public SafetyNetLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        SafetyNetCheckPost safetyNetCheckPost = new SafetyNetCheckPost(this, getContext());
        PostRec postRec = safetyNetCheckPost.post();
        String message = PolicyUtils.parseMessage(postRec.getPostUrl());
        // On success the parsed message is kept, even when it is empty. On failure an empty
        // message falls back to the raw reply or connect_fail, and a parsed message gets its error
        // code appended, for example "msg(5)". Unlike DeviceEntryLoader, this does not look up
        // message names as string resources.
        if (postRec.getResultCode() != 0) {
            if (message.equals("")) {
                if (postRec.getPostUrl().equals("")) {
                    message = getContext().getString(R.string.connect_fail);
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
}
