/*
 * Checks that a list of column names holds every column the installation table needs. It throws
 * TargetNotFoundException naming the table and the first missing column, in the fixed order below.
 */
package jp.co.quarorex.sppm.delivery;

import android.provider.BaseColumns;

import java.util.List;

class InstallationColumns implements BaseColumns {

    /**
     * Fifteen names are required, and the checks stop at the first gap. A list missing both
     * file_hash and host therefore reports only file_hash, and an empty list fails on _id. Extra
     * names are ignored, and duplicates make no difference because only contains is used. The list
     * is compared with equals, so the names must match exactly, including case.
     */
    static void checkColumns(List list) throws TargetNotFoundException {
        if (!list.contains("_id")) {
            throw new TargetNotFoundException("installation", "_id");
        } else if (!list.contains("policyname")) {
            throw new TargetNotFoundException("installation", "policyname");
        } else if (!list.contains("file_number")) {
            throw new TargetNotFoundException("installation", "file_number");
        } else if (!list.contains("file_name")) {
            throw new TargetNotFoundException("installation", "file_name");
        } else if (!list.contains("file_size")) {
            throw new TargetNotFoundException("installation", "file_size");
        } else if (!list.contains("file_hash")) {
            throw new TargetNotFoundException("installation", "file_hash");
        } else if (!list.contains("file_path")) {
            throw new TargetNotFoundException("installation", "file_path");
        } else if (!list.contains("package_name")) {
            throw new TargetNotFoundException("installation", "package_name");
        } else if (!list.contains("version_code")) {
            throw new TargetNotFoundException("installation", "version_code");
        } else if (!list.contains("version_name")) {
            throw new TargetNotFoundException("installation", "version_name");
        } else if (!list.contains("install_message")) {
            throw new TargetNotFoundException("installation", "install_message");
        } else if (!list.contains("state")) {
            throw new TargetNotFoundException("installation", "state");
        } else if (!list.contains("status_extra")) {
            throw new TargetNotFoundException("installation", "status_extra");
        } else if (!list.contains("host")) {
            throw new TargetNotFoundException("installation", "host");
        } else if (!list.contains("downloaded_size")) {
            throw new TargetNotFoundException("installation", "downloaded_size");
        }
    }
}
