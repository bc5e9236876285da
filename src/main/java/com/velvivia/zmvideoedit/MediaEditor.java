/*
 * Wraps the MediaEditClient lifecycle. init wires a MediaEventListener into an EventAdapter and
 * registers that adapter before starting the client. release tears things down only while a
 * non-zero handle exists. clearCache removes the output directory.
 */
package com.velvivia.zmvideoedit;

import com.velvivia.zmvideoedit.config.StoragePath;
import com.velvivia.zmvideoedit.listener.Listeners;
import com.velvivia.zmvideoedit.listener.MediaEventListener;
import com.velvivia.zmvideoedit.util.EventAdapter;
import com.velvivia.zmvideoedit.util.FileUtil;
import com.velvivia.zmvideoedit.util.GlobalContext;
import com.velvivia.zmvideoedit.util.MediaEditClient;

import java.io.File;

public class MediaEditor
{
   public static void init()
   {
       EventAdapter eventAdapter = new EventAdapter();
       //媒体事件监听
       eventAdapter.setOnEventListener(new MediaEventListener());
       //注册事件监听器
       MediaEditClient.setEventHandler(eventAdapter);
       //初始化
       MediaEditClient.init();
   }

    /**
     * 释放本地实例
     */
    public static synchronized void release()
    {
        if (isActive())
        {
            // 移除事件监听器
            MediaEditClient.removeEventHandler(GlobalContext.eventHandler);
            // 移除编码监听器
            if (Listeners.encodeListener != null) {
                Listeners.encodeListener = null;
            }
            MediaEditClient.release();
            MediaEditClient.releaseEvents();
        }
    }

    public static boolean isActive()
    {
        // A zero handle counts as inactive, and release() depends on this check to skip teardown.
        return MediaEditClient.getHandle() != 0L;
    }

    public static void clearCache()
    {
        // Resolving the path through getOutputDir() creates the root folder if it is missing, just
        // before that folder is passed to FileUtil.delete.
        FileUtil.delete(new File(StoragePath.getOutputDir()));
    }
}
