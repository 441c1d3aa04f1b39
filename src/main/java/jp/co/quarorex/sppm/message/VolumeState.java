/*
 * Snapshots the ringer mode and notification stream volume from an AudioManager so they can be put
 * back later. capture reads both, optionally switching to normal ringer mode around the volume
 * read. restore writes back only the values that differ, and only when
 * MessageUtil.shouldPlayNotification allows it.
 */
package jp.co.quarorex.sppm.message;

import android.content.Context;
import android.media.AudioManager;

public class VolumeState {
    final int ringerMode;
    final int streamVolume;

    public VolumeState(int ringer, int stream) {
        ringerMode = ringer;
        streamVolume = stream;
    }

    public static VolumeState capture(Context context, AudioManager am, boolean forceNotification) {
        int ringer = am.getRingerMode();
        int stream;
        if (forceNotification) {
            // Read the notification volume with the ringer temporarily switched to normal mode
            try {
                if (MessageUtil.shouldPlayNotification(context)) {
                    // When shouldPlayNotification is false the mode is left alone, and the volume
                    // is read in the current mode.
                    am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
                stream = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                if (MessageUtil.shouldPlayNotification(context)) {
                    am.setRingerMode(ringer);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                stream = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            }
        } else {
            stream = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        }
        return new VolumeState(ringer, stream);
    }

    public void restore(Context context, AudioManager am) {
        if (!MessageUtil.shouldPlayNotification(context)) {
            return;
        }
        try {
            if (streamVolume != am.getStreamVolume(AudioManager.STREAM_NOTIFICATION)) {
                // Flag 0 applies the volume with no volume panel or sound.
                am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, streamVolume, 0);
            }
            if (ringerMode != am.getRingerMode()) {
                am.setRingerMode(ringerMode);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
