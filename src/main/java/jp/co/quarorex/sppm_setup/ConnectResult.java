package jp.co.quarorex.sppm_setup;

import android.content.Intent;

/**
 * Results that sppm_connect returns to the app that called it. The result intent carries the
 * constant's name in the extra "result".
 */
public enum ConnectResult {
    NotRegistered,
    Successful,
    FailedLogEntry,
    FailedGetFileData,
    FailedGetFileList,
    FailedGetHomePolicy,
    NotFoundMdmServer,
    NotFoundNetwork,
    FailedGetTermPolicy;

    /**
     * The intent passed to setResult.
     */
    public Intent toIntent() {
        Intent intent = new Intent();
        intent.putExtra("result", name());
        return intent;
    }
}
