/*
 * Two-value marker for whether an installation file has been downloaded.
 */
package jp.co.quarorex.sppm.delivery;

public enum DownloadState {
    not_download,
    downloaded
}
