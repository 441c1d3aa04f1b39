/*
 * Callbacks a download reports to: a failure, fractional progress, and the downloaded content
 * stream.
 */
package com.google.android.apps.work.dpcsupport;

import java.io.InputStream;

interface DownloadListener {
    void onFailure(PlayStoreError playStoreError);

    void onProgress(float f);

    void onContent(InputStream inputStream);
}
