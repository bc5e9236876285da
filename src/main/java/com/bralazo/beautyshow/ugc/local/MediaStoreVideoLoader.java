/*
 * Reads the device's external video entries from the media store, newest first by date added, and
 * turns usable rows into beans that hold the duration and the file path. A row is kept only when
 * its path ends in an mp4 extension, in any letter case, and its duration lies between 5 seconds
 * and maxMinutes minutes inclusive. queryVideos returns null when the query gives no cursor, and
 * otherwise returns a list that may be empty.
 */
package com.bralazo.beautyshow.ugc.local;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.bralazo.beautyshow.bean.ShortVideoInfoBean;

import java.util.LinkedList;

public class MediaStoreVideoLoader {
    private Activity activity;
    /**
     * Upper duration bound in minutes; the constructor always overwrites this default.
     */
    private int maxMinutes = 5;

    public MediaStoreVideoLoader(Activity activity, int maxMinutes) {
        this.activity = activity;
        this.maxMinutes = maxMinutes;
    }

    public LinkedList<ShortVideoInfoBean> queryVideos() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDither = false;
        opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
        ContentResolver cr = activity.getContentResolver();
        if (activity != null) {
            // A null projection requests every column; of the values read below, only the path and
            // the duration reach the bean.
            Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    "date_added DESC");

            if (cursor != null) {
                LinkedList<ShortVideoInfoBean> list = new LinkedList<>();
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                    String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                    String displayName =
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    // Rows with no path, or with a path that has no dot, are skipped.
                    int i = path == null ? -1 : path.lastIndexOf(".");
                    if (i == -1) {
                        continue;
                    }
                    // The text after the last dot is compared ignoring case, so a file ending
                    // in ".MP4" is kept.
                    String toLowerCase = path.substring(i + 1, path.length());
                    if (toLowerCase.equalsIgnoreCase("mp4")) {
                        // The bounds are in milliseconds. With maxMinutes 1 the range is 5000 to
                        // 60000, so a 4999 ms clip is dropped and a 60000 ms clip is kept; with 5
                        // the upper bound is 300000.
                        if (duration >= 5 * 1000 && duration <= maxMinutes * 60 * 1000) {
                            ShortVideoInfoBean item = new ShortVideoInfoBean();
                            item.setDura((int) duration);
                            item.setUrl(path);
                            list.add(item);
                        }


                    }


                }
                cursor.close();
                return list;
            }

            // Null here means no cursor came back, which is distinct from an empty list when no
            // video matched.
            return null;
        }
        return null;
    }
}
