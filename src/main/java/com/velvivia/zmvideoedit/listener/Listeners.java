/*
 * Static callback slots read by MediaEventListener; a null slot means that event kind notifies
 * nobody.
 */
package com.velvivia.zmvideoedit.listener;

public class Listeners
{
    public static TranscodeListener transcodeListener;

    public static MusicListener musicListener;

    public static EncodeListener encodeListener;

    public static PlaybackListener playbackListener;

    public static CoverListener coverListener;
}
