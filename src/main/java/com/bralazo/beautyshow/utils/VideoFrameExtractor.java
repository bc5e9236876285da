/*
 * Works out trim-bar frame sizes once from the screen width when the class loads. extractFrames
 * takes evenly spaced thumbnails of a video on an AsyncTask worker, and each Bitmap reaches the
 * callback through onProgressUpdate on the main thread.
 */
package com.bralazo.beautyshow.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.e_2;

public class VideoFrameExtractor {

    //视频帧相关配置
    private static final int screenWidth = AppUtils.getScreenWidth(App.getContext());
    public static final int edgeMargin = AppUtils.dipToPx(App.getContext(), 30);
    public static final int sliderWidth = AppUtils.dipToPx(App.getContext(), 64);
    //屏幕宽度减去两侧边距和滑块宽度
    public static final int frameWidth = screenWidth - edgeMargin * 2 - sliderWidth;

    private static final int frameOutputWidth = AppUtils.dipToPx(App.getContext(), 50);
    private static final int frameOutputHeight = AppUtils.dipToPx(App.getContext(), 60);


    /**
     *
     * @param mTrimVideoVO 视频信息
     * @param frameNumber 帧数量
     * @param initialStartTimeMs 起始时间
     * @param initialEndTimeMs 结束时间
     * @param callback 回调生成好的每一帧视频画面
     */
    public static void extractFrames(ShortVideoInfoBean mTrimVideoVO, final int frameNumber, final long initialStartTimeMs, final long initialEndTimeMs, final lib.task.core.callback.ResultCallback<Bitmap, Integer> callback) {
        final e_2 hostVideoFrameExtractor =
                new e_2(mTrimVideoVO.getUrl());

        new AsyncTask<Void, PLVideoFrame, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Dividing by frameNumber − 1 puts the first frame at the start time and the last
                // at the end. For example, 0–9000 ms with 10 frames gives 1000 ms apart.
                // frameNumber 1 divides by zero and throws ArithmeticException, and integer
                // division drops any remainder.
                long frameDeltaMs = (initialEndTimeMs - initialStartTimeMs) / (frameNumber - 1);
                for (long i = 0; i < frameNumber; i++) {
                    long frameInitialAtMs = initialStartTimeMs + i * frameDeltaMs;
                    publishProgress(hostVideoFrameExtractor.a(frameInitialAtMs, true, frameOutputWidth, frameOutputHeight));
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(PLVideoFrame... values) {
                super.onProgressUpdate(values);
                //每extractFrame出一帧回调一次
                PLVideoFrame frame = values[0];
                // The second callback value is this same spacing cast to int, not the frame's
                // index or time.
                long frameLength = (initialEndTimeMs - initialStartTimeMs) / (frameNumber - 1);

                // Null frames are skipped, so the callback may run fewer than frameNumber times.
                if (frame != null) {
                    Bitmap bitmap = frame.a();
                    callback.onResult(bitmap, (int) frameLength);
                }
            }

        }.execute();
    }
}
