// Stand-in for ExoPlayer 2.9's Player interface under its short name (the player itself is ac, on android.media.MediaPlayer): only the members this app calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.f;

public interface v {

    /**
     * Player event listener; ac calls it on the main thread. Only onPlayerStateChanged and
     * onPlayerError are ever reported.
     */
    interface a_2 {

        default void onTimelineChanged(ad timeline, Object manifest, int reason) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups, f trackSelections) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onPlaybackParametersChanged(t playbackParameters) {
        }

        default void onSeekProcessed() {
        }
    }
}
