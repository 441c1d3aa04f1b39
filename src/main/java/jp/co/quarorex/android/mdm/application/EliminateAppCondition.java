/*
 * Holds a package-name list and the callback that scans call with non-empty matches.
 */
package jp.co.quarorex.android.mdm.application;

import java.util.List;

public interface EliminateAppCondition {

    List<String> getPackagesToEliminate();

    void onAppsFound(List<String> packages);
}
