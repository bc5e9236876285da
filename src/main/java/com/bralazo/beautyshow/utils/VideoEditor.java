package com.bralazo.beautyshow.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.bean.PLVideoEditParams;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.e_2;
import com.qiniu.pili.droid.shortvideo.n;

import java.util.ArrayList;
import java.util.List;

/**
 * 类介绍：七牛小视频裁剪工具，进行视频裁剪和视频的关键帧提取
 */
public class VideoEditor {
    /**
     * Process-wide singleton. Extracted frames stay across extractFrames calls until clearFrames.
     * Only the latest trimmer, task and frame listener are kept.
     */
    private FrameExtractTask frameTask;
    private PLShortVideoTrimmer trimmer;
    private PLVideoEditParams editParams;
    private List<Bitmap> frames = new ArrayList<>();
    private FramesCallback frameListener;
    private VideoEditor() {
    }

    private static class SingletonHolder {
        private static VideoEditor instance = new VideoEditor();
    }

    public static VideoEditor getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each call replaces the stored trimmer, so cancelTrim reaches only the most recent trim.
     * trimCallback must be non-null.
     */
    public void trimVideo(long startTimeMS, long endTimeMS, String srcPath, String dstPath, TrimCallback trimCallback) {
        trimmer = new PLShortVideoTrimmer(App.getAppContext(), srcPath, dstPath);
        trimmer.a(startTimeMS, endTimeMS, PLShortVideoTrimmer.TRIM_MODE.FAST, new n() {
            @Override
            public void a(int i) {
                trimCallback.onTrimFailed();
            }

            @Override
            public void a(float v) {
                trimCallback.onTrimProgress(v);
            }

            @Override
            public void a(String s) {
                trimCallback.onTrimSuccess(s);
            }

            @Override
            public void j() {
                trimCallback.onTrimCancel();
            }
        });
    }

    public void extractFrames(String videoPath, int thumbnailWidth, int thumbnailHeight, FramesCallback framesCallback) {
        frameListener = framesCallback;
        frameTask = new FrameExtractTask(videoPath, thumbnailWidth, thumbnailHeight);
        frameTask.execute(new Void[0]);
    }

    /**
     * position is 0, so this always returns the frame at time 0 × duration = 0.
     */
    public Bitmap getFrameAt(String videoPath, int thumbnailWidth, int thumbnailHeight) {
        e_2 retriever = new e_2(videoPath);
        float position = 0;
        PLVideoFrame frame = retriever.a((long) (retriever.b() * position), true, thumbnailWidth, thumbnailHeight);
        if (frame != null) {
            return frame.a();
        }
        return null;
    }

    public void setEditParams(PLVideoEditParams editParams) {
        this.editParams = editParams;
    }

    public PLVideoEditParams getEditParams() {
        return editParams;
    }

    private List<Bitmap> getFrames() {
        return frames;
    }

    public void cancelTrim(){
        if(trimmer!=null) {
            trimmer.a();
        }
    }

    /**
     * Installs a new list instead of only clearing the old one. A task already running keeps
     * adding to the old list, which getFrames no longer returns.
     */
    public void clearFrames(){
        if(frames!=null) {
            frames.clear();
            frames = null;
            frames = new ArrayList<>();
        }
    }

    /**
     * cancel(true) may interrupt the worker. The loop also checks isCancelled between frames, and
     * a cancelled task never calls the listener.
     */
    public void cancelFrameTask(){
        if(frameTask!=null){
            frameTask.cancel(true);
            frameTask = null;
        }
    }

    /**
     * Stops any running trim and frame extraction and drops the extracted frames; called when the
     * trim screen closes.
     */
    public void release() {
        cancelTrim();
        cancelFrameTask();
        clearFrames();
    }

    public interface FramesCallback {
        void onFramesReady(List<Bitmap> frames);
    }

    public interface TrimCallback {
        void onTrimFailed();

        void onTrimProgress(float v);

        void onTrimSuccess(String s);

        void onTrimCancel();
    }

    /**
     * Static nested class, so it holds no reference to the editor. It reaches shared state through
     * getInstance.
     */
    static class FrameExtractTask extends AsyncTask<Void, Void, Void> {
        private String path;
        private int width;
        private int height;
        private List<Bitmap> readyFrames;

        FrameExtractTask(String path, int thumbnailWidth, int thumbnailHeight) {
            this.path = path;
            this.width = thumbnailWidth;
            this.height = thumbnailHeight;
        }

        @Override
        protected Void doInBackground(Void... params) {

            e_2 retriever = new e_2(path);
            List<Bitmap> frames = VideoEditor.getInstance().getFrames();
            // Starts from the frames already held, so a rerun after a partial run only fills the
            // remaining slots up to 8.
            int currentFrameNumber = frames.size();

            // 在视频时长上均匀取8帧
            for (int i = currentFrameNumber; i < 8; i++) {
                if (isCancelled()) {
                    break;
                }
                // Frame i is taken at i/8 of the duration. For a duration of 16000 that gives 0,
                // 2000, … 14000, so the very end is never sampled.
                PLVideoFrame frame = retriever.a((long) (1.0f * i / 8 * retriever.b()), true, width, height);

                // Null frames are skipped, so the list can end with fewer than 8 entries.
                if (frame != null) {
                    frames.add(frame.a());
                }
            }

            if (isCancelled()) {
                return null;
            }

            // Keeps a copy of the shared list; onPostExecute hands it to the listener on the UI thread.
            readyFrames = new ArrayList<>(frames);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (VideoEditor.getInstance().frameListener != null) {
                VideoEditor.getInstance().frameListener.onFramesReady(readyFrames);
            }
        }
    }
}
