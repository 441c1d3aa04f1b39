package jp.co.quarorex.home;

import android.net.Uri;

/**
 * The launcher's items (the "favorites" table): a change under CONTENT_URI makes the
 * application reload its LauncherModel.
 */
public final class LauncherContract {
    public static final String AUTHORITY = "jp.co.quarorex.sppm_setup.home";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites");

    private LauncherContract() {
    }
}
