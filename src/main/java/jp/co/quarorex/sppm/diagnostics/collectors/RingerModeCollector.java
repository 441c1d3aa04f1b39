/*
 * Sends the current ringer mode as its integer constant rather than a name.
 */
package jp.co.quarorex.sppm.diagnostics.collectors;

import android.content.Context;
import android.media.AudioManager;

import jp.co.quarorex.sppm.diagnostics.QueryBuilder;

public class RingerModeCollector implements InfoCollector {

    @Override
    public void collect(Context context, QueryBuilder builder) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // AudioManager defines 0 as silent, 1 as vibrate and 2 as normal.
        builder.add("silentmode-state", String.valueOf(audioManager.getRingerMode()));
    }

}
