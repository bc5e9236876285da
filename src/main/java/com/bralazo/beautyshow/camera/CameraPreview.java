/*
 * A SurfaceView that ties the shared camera in CameraManager to its surface lifecycle. Creation
 * opens the camera, each size or format change attaches the holder and restarts the preview, and
 * destruction releases the camera.
 */
package com.bralazo.beautyshow.camera;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final static String TAG = "a";
    private SurfaceHolder holder;

    public CameraPreview(Context context) {
        super(context);
        initHolder();
    }

    private void initHolder() {
        holder = getHolder();
        // Registering this view as the callback is what drives the three surface methods below.
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("sai", "surfaceCreated");
        CameraManager.openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("sai", "surfaceChanged");
        CameraManager.bindPreviewDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("sai", "surfaceDestroyed");
        CameraManager.release();
    }
    
}
