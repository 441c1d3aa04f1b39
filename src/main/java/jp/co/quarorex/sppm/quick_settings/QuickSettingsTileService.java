/*
 * Backs the quick settings tile. A tap opens QuickSettingsActivity in a new task and collapses the
 * panel. Each time the tile is shown, it is marked unavailable on versions below Android O and
 * active from O on.
 */
package jp.co.quarorex.sppm.quick_settings;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

/**
 * クイック設定タイルのアービタ
 *
 */
@TargetApi(Build.VERSION_CODES.N)
public class QuickSettingsTileService extends TileService {

    @Override
    public void onClick() {
        Intent intent = new Intent(this, QuickSettingsActivity.class);
        // NEW_TASK is added because the activity is started from a service context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityAndCollapse(intent);
    }

    /**
     * Called when the tile becomes visible in Quick Settings.
     */
    @Override
    public void onStartListening() {
        super.onStartListening();

        Tile tile = this.getQsTile();
        if (tile == null) {
            return; // TODO エラー報告?
        }
        // Below O the tile stays visible but is shown as unavailable; updateTile then pushes the
        // chosen state to the panel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            tile.setState(Tile.STATE_UNAVAILABLE);
        } else {
            tile.setState(Tile.STATE_ACTIVE);
        }

        // Reflect changes
        tile.updateTile();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
    }
}
