/*
 * Routes native media events by type code to the callbacks held in Listeners. Encode, transcode
 * and music completion codes first stop the matching MediaEditClient job and then notify. Progress
 * codes forward arg1, resolution code 204 sets a bitrate option, and cover code 301 fetches the
 * bitmap and optionally crops it. Each slot is read when its event arrives, so reassigning a slot
 * redirects later events.
 */
package com.velvivia.zmvideoedit.listener;

import android.graphics.Bitmap;

import com.velvivia.zmvideoedit.util.BitmapUtil;
import com.velvivia.zmvideoedit.util.EventAdapter;
import com.velvivia.zmvideoedit.util.Logger;
import com.velvivia.zmvideoedit.util.MediaEditClient;

public class MediaEventListener implements EventAdapter.OnEventListener
{

    @Override
    public void onEvent(int type, int arg1, int arg2, Object obj)
    {

        switch (type)
        {
            // Codes with an empty case are accepted and ignored, the same as the default branch.
            case 1:
                break;
            case 17:
                // Progress is forwarded and logged only when a listener is set, with arg1 passed
                // through as the percentage.
                if (Listeners.encodeListener != null)
                {
                    Listeners.encodeListener.onProgress(arg1);
                    Logger.log("mediaEdit_", "encode percentage: " + arg1);
                }
                break;
            case 13:
                Logger.log("mediaEdit_", "ENotifyRecord_FILEFINSH_OK");
                // Encoding is stopped even when no listener is registered.
                MediaEditClient.stopEncode();
                if (Listeners.encodeListener != null)
                {
                    Listeners.encodeListener.onFinished();
                }
                break;
            case 14:
                break;
            case 15:
                break;
            case 16:
                break;
            case 20:
                break;
            case 200:
                break;
            case 201:
                break;
            case 202:
                break;
            case 203: // Transcode finished
                // The decoder is stopped before the transcode listener hears of completion, and it
                // is stopped even when no listener is set.
                MediaEditClient.stopDec();
                if (Listeners.transcodeListener != null)
                {
                    Listeners.transcodeListener.onFinished();
                }
                Logger.log("mediaEdit_", "File transcode finished");
                break;
            case 204:
                Logger.log("mediaEdit_", "Resolution resolution width:" + arg1 + " height:" + arg2);

                // 按分辨率换算码率
                int bitrate = (int) (arg1 * arg2 / 691200.0f * 1500000f);
                MediaEditClient.setOption(20, bitrate);
                break;
            case 205: // Transcode percentage
                if (Listeners.transcodeListener != null)
                {
                    Listeners.transcodeListener.onProgress(arg1);
                    Logger.log("native", "arg1 = " + arg1 + "arg2 = " + arg2);
                }
                break;
            case 210:
                if (Listeners.transcodeListener != null)
                {
                    Listeners.transcodeListener.onFailed();
                }
                Logger.log("mediaEdit_", "file transfer failed~");
                break;
            case 230:
                break;
            case 231:
                break;
            case 232:
                break;
            case 233: // Music transcode finished
                // stopMusicDec runs before the log line and before musicListener is notified.
                MediaEditClient.stopMusicDec();
                Logger.log("mediaEdit_", "Music transcode finished");
                if (Listeners.musicListener != null)
                {
                    Listeners.musicListener.onFinished();
                }
                break;
            case 234:
                break;
            case 239:
                break;
            // 提取视频封面
            case 300:
                Logger.log("CEventListener", "MediaEvent.ENotifyCoverStart");
                break;
            case 301:
                Logger.log("CEventListener", "MediaEvent.ENotifyCoverFinished");
                // The bitmap is fetched before any listener check, so it is retrieved even when
                // nobody receives it.
                Bitmap bitMap = MediaEditClient.getCoverBitmap();
                // 裁剪
                if (BitmapUtil.cropArea != null)
                {
                    if (Listeners.coverListener != null)
                    {
                        Logger.log("CEventListener", "listener");
                        bitMap = BitmapUtil.crop(bitMap, BitmapUtil.cropArea);
                        Listeners.coverListener.onCover(bitMap);
                        BitmapUtil.cropArea = null;
                        break;
                    }
                    else
                    {
                        // With no listener, the crop area stays set and control falls through to
                        // the uncropped branch, which logs again and delivers nothing.
                        Logger.log("CEventListener", "first, coverlistener is null");
                    }
                }
                // 不裁剪
                if (Listeners.coverListener != null)
                {
                    Logger.log("CEventListener", "listener");
                    // Delivers the uncropped bitmap; on a single thread this runs only when
                    // cropArea is null, because a set cropArea with a listener breaks above.
                    Listeners.coverListener.onCover(bitMap);
                }
                else
                {
                    Logger.log("CEventListener", "not first, coverlistener is null");
                }
                break;
            // 播放监听
            case 302:
                // Playback codes forward to playbackListener, and code 304 passes arg1 as the
                // position.
                if (Listeners.playbackListener != null)
                {
                    Listeners.playbackListener.onStart();
                }
                break;
            case 303:
                if (Listeners.playbackListener != null)
                {
                    Listeners.playbackListener.onStop();
                }
                break;
            case 304:
                if (Listeners.playbackListener != null)
                {
                    Listeners.playbackListener.onProgress(arg1);
                }
                break;
            default:
                break;
        }
    }
}
