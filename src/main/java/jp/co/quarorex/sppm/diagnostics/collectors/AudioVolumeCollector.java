/*
 * Reports the current volume index of six audio streams as decimal strings, one key per stream.
 */
package jp.co.quarorex.sppm.diagnostics.collectors;

import android.content.Context;
import android.media.AudioManager;

import jp.co.quarorex.sppm.diagnostics.QueryBuilder;

public class AudioVolumeCollector implements InfoCollector {

    @Override
    public void collect(Context context, QueryBuilder builder) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Values are raw stream volume indexes, not percentages; each stream has its own maximum,
        // so indexes are not comparable across streams.
        builder.add("volume-ring", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
        builder.add("volume-notification", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
        builder.add("volume-alarm", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
        builder.add("volume-music", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
        builder.add("volume-system", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
        builder.add("volume-voice_call", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
    }

}
