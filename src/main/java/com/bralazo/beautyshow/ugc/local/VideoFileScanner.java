/*
 * Gathers video beans by passing an anonymous FileFilter to listFiles and doing all the work
 * inside accept. Matching files are added to a shared list, and dot-less subdirectories are
 * scanned by a recursive call whose results are appended to that same list. The array that
 * listFiles returns is ignored; the list is the result. Each matched file is opened with a
 * MediaPlayer to read its duration and the player is then released, so the scan's cost grows with
 * the number of matched files.
 */
package com.bralazo.beautyshow.ugc.local;

import android.media.MediaPlayer;

import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.utils.LogUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects video files from the entries of one directory and of its subdirectories whose names
 * have no dot, matched by file extension.
 */
public class VideoFileScanner {
    /**
     * 根据文件路径获取改目录下的所有视频文件
     */
    public static List<ShortVideoInfoBean> scanVideoFiles(final File file) {

        // Captured by the filter below; results from every nested directory end up flattened into
        // this single list, in listing order.
        final List<ShortVideoInfoBean> videos = new ArrayList<ShortVideoInfoBean>();

        // If the argument is not a directory, listFiles does not call the filter and an empty list
        // is returned.
        file.listFiles(new FileFilter() {

            @Override
            public boolean accept(final File file) {

                //根据文件的扩展名匹配文件类型
                String filename = file.getName();
                // The extension starts at the first dot, so "clip.final.mp4" yields ".final.mp4"
                // and is not matched. Names without any dot are only checked for being
                // directories, which are scanned in turn.
                int i = filename.indexOf('.');
                ShortVideoInfoBean shortVideoInfoBean = null;
                if (i != -1) {
                    // The substring keeps the dot, so "a.mp4" gives ".mp4", which is compared,
                    // ignoring case, against the listed extensions.
                    String extname = filename.substring(i);
                    if (extname.equalsIgnoreCase(".mp4") || extname.equalsIgnoreCase(".3gp") || extname.equalsIgnoreCase(".wmv")
                            || extname.equalsIgnoreCase(".ts") || extname.equalsIgnoreCase(".rmvb") || extname.equalsIgnoreCase(".mov")
                            || extname.equalsIgnoreCase(".m4v") || extname.equalsIgnoreCase(".avi") || extname.equalsIgnoreCase(".m3u8")
                            || extname.equalsIgnoreCase(".3gpp") || extname.equalsIgnoreCase(".3gpp2") || extname.equalsIgnoreCase(".mkv")
                            || extname.equalsIgnoreCase(".flv") || extname.equalsIgnoreCase(".divx") || extname.equalsIgnoreCase(".f4v")
                            || extname.equalsIgnoreCase(".rm") || extname.equalsIgnoreCase(".asf") || extname.equalsIgnoreCase(".ram")
                            || extname.equalsIgnoreCase(".mpg") || extname.equalsIgnoreCase(".v8") || extname.equalsIgnoreCase(".swf")
                            || extname.equalsIgnoreCase(".m2v") || extname.equalsIgnoreCase(".asx") || extname.equalsIgnoreCase(".ra")
                            || extname.equalsIgnoreCase(".ndivx") || extname.equalsIgnoreCase(".xvid")) {
                        shortVideoInfoBean = new ShortVideoInfoBean();

                        // prepare is synchronous, so the scan blocks on each matched file until
                        // its media is parsed; release frees the player before the next file is
                        // handled.
                        MediaPlayer mp = new MediaPlayer();
                        if (file != null) {
                            try {
                                mp.setDataSource(file.getPath());
                                mp.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // getDuration reports milliseconds, the same unit the media-store loader
                        // stores through setDura.
                        shortVideoInfoBean.setDura(mp.getDuration());
                        mp.release();
                        shortVideoInfoBean.setTitle(file.getName());
                        LogUtils.log("hrx", "-1--" + file.getName());
                        shortVideoInfoBean.setUrl(file.getAbsolutePath());
                        videos.add(shortVideoInfoBean);
                        // The true or false returned here only decides entries of the ignored
                        // array; the bean is already in the list.
                        return true;
                    }

                } else {
                    // A directory whose name contains a dot, such as "my.clips", goes to the
                    // extension branch instead and is not descended into.
                    if (file.isDirectory()) {
                        // The recursion goes as deep as the nesting of dot-less directories.
                        videos.addAll(scanVideoFiles(file));
                        LogUtils.log("hrx", "-2--" + file.getName());
                    }
                }

                return false;
            }

        });
        return videos;
    }
}
