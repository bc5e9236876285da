/*
 * Probes the output rate by building and releasing a 96 kHz 16-bit streaming AudioTrack. If that
 * succeeds it reports 96000; if construction throws, it falls back to the music stream's native
 * output rate.
 */
package com.velvivia.media.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.Random;

public class AudioUtils {
	
    private static int cachedSampleRate = 0;

    public static int getSampleRate() {
        Math.abs(new Random().nextInt());

        int result;
        try {
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 96000, 2, AudioFormat.ENCODING_PCM_16BIT, 40960, AudioTrack.MODE_STREAM);
            result = 96000;
            track.release();
        } catch (Exception e) {
            result =
            		AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
        }

        return result;
    }

}
