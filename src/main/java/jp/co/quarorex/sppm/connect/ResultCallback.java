/*
 * Six lifecycle callbacks, each handed a Bundle: start, progress, success, failure, cancel and
 * finish.
 */
package jp.co.quarorex.sppm.connect;

import android.os.Bundle;

public interface ResultCallback {
    void onSuccess(Bundle result);
    void onFailure(Bundle result);
    void onCancel(Bundle result);
    void onStart(Bundle result);
    void onFinish(Bundle result);
    void onProgress(Bundle result);
}
