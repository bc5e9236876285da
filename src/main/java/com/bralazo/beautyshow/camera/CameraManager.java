/*
 * Keeps one process-wide Camera in static state over the android.hardware.Camera API. openCamera
 * opens camera 0 and applies focus, frame rate, preview and picture sizes plus the stored display
 * orientation. bindPreviewDisplay attaches a surface and restarts the preview, while pause, resume
 * and release act on that same instance. release clears it so the next open starts fresh, and a
 * computeDisplayOrientation call made before openCamera sets the orientation openCamera applies.
 */
package com.bralazo.beautyshow.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.bralazo.beautyshow.App;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraManager {


    /**
     * Shared by every static method; null until an open succeeds and again after release.
     */
    private static Camera camera;
    private static int previewFps;
    /**
     * Read once from the app's display metrics when the class loads, so they keep the screen size
     * of that moment.
     */
    public static final int SCREEN_HEIGHT = CameraManager.getScreenHeight();
    public static final int SCREEN_WIDTH = CameraManager.getScreenWidth();
    /**
     * Id of the camera opened by openCamera, read by computeDisplayOrientation.
     */
    private static int cameraId = 0;
    private static int displayOrientation = 0;


    public static Camera getCamera() {
        if (camera == null) {
            openCamera();
        }
        return camera;
    }

    public static void openCamera() {
        // Any failure below, including the RuntimeException when no camera opens, is caught and
        // only logged. A failed open leaves camera null without an exception reaching the caller.
        try {
            if (null == camera) {
                camera = openCameraById(0);
                cameraId = 0;
            }
            if (null == camera) {
                throw new RuntimeException("Unable to open camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                // Preview rates are in frames per second times 1000, so 60000 asks for a fixed 60
                // fps range.
                previewFps = selectPreviewFps(parameters, 60000);
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null
                        && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                parameters.setRecordingHint(true);
                // Parameters are written back before the size helpers run. Each helper reads fresh
                // parameters from the camera and would otherwise drop the focus mode and frame
                // rate set here.
                camera.setParameters(parameters);
                applyPreviewSize(camera, SCREEN_HEIGHT, SCREEN_WIDTH);
                applyPictureSize(camera, SCREEN_HEIGHT, SCREEN_WIDTH);
            }
            camera.setDisplayOrientation(displayOrientation);
            camera.cancelAutoFocus();
        } catch (Exception e) {
            Log.e("sai", e.getMessage());
        }
    }


    /**
     * A non-negative id opens that camera, or returns null when the id is past the last camera. A
     * negative id picks the first back-facing camera, falling back to camera 0. Example: with 2
     * cameras, id 1 opens camera 1 and id 3 returns null; no cameras at all also gives null.
     */
    public static Camera openCameraById(int id) {
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            return null;
        }

        boolean openById = (id >= 0);
        if (!openById) {
            id = 0;
            for (int i = 0; i < numCameras; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    break;
                }
            }
        }

        Camera cam = null;
        if (id < numCameras) {
            cam = Camera.open(id);
        } else if (!openById) {
            cam = Camera.open(0);
        }
        return cam;
    }

    public static void bindPreviewDisplay(SurfaceHolder holder) {
        try {
            // camera must already be open; with a null camera the call throws, and the exception
            // is only printed.
            camera.setPreviewDisplay(holder);
            // Stopping before starting makes the preview restart on the newly attached surface.
            camera.stopPreview();
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    public static void resumePreview() {
        try {
            if (camera != null) {
                camera.startPreview();
            }
        } catch (Exception e) {
        }
    }

    public static void pausePreview() {
        try {
            if (camera != null) {
                camera.stopPreview();
            }
        } catch (Exception e) {
        }
    }

    public static int getScreenWidth() {
        return App.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return App.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static void applyPreviewSize(Camera camera, int width, int height) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size previewSize = findBestSize(params.getSupportedPreviewSizes(), width, height);
        params.setPreviewSize(previewSize.width, previewSize.height);
        camera.setParameters(params);
    }

    public static void applyPictureSize(Camera camera, int width, int height) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size picSize = findBestSize(params.getSupportedPictureSizes(), width, height);
        params.setPictureSize(picSize.width, picSize.height);
        camera.setParameters(params);
    }

    /**
     * Sorts vSize in place by width and starts from its narrowest entry, so an empty list throws.
     * An exact match wins at once. A size sharing the target width or height wins when closer on
     * the other side, and after one such size the both-sides-closer rule stops applying. Example,
     * target 1920x1080 with 640x480, 1280x720, 1920x1088: 1280x720 is closer both ways, then
     * 1920x1088 shares the width and is 8 off against 360, so it wins.
     */
    public static Camera.Size findBestSize(List<Camera.Size> vSize, int width, int height) {
        boolean fValided = false;

        sortSizesByWidth(vSize);

        Camera.Size bestSize = vSize.get(0);

        for (Camera.Size size : vSize) {
            if (size.width == width && size.height == height) {
                bestSize = size;
                break;
            } else if (size.width == width) {
                if (Math.abs(bestSize.height - height) > Math
                        .abs(size.height - height)) {
                    bestSize = size;
                }
                fValided = true;
            } else if (size.height == height) {
                if (Math.abs(bestSize.width - width) > Math
                        .abs(size.width - width)) {
                    bestSize = size;
                }
                fValided = true;
            } else if (!fValided
                    && Math.abs(bestSize.width - width) > Math
                    .abs(size.width - width)
                    && Math.abs(bestSize.height - height) > Math
                    .abs(size.height - height)) {
                bestSize = size;
            }
        }
        return bestSize;
    }


    private static void sortSizesByWidth(List<Camera.Size> sizes) {
        Collections.sort(sizes, new Comparator() {
            @Override
            public int compare(Object data1, Object data2) {
                Camera.Size size1 = (Camera.Size) data1;
                Camera.Size size2 = (Camera.Size) data2;
                if (size1.width > size2.width)
                    return 1;
                else if (size1.width < size2.width)
                    return -1;
                return 0;
            }
        });
    }

    /**
     * Prefers a supported fixed range equal to desiredFps and sets it on params. Otherwise params
     * stay as they are, and the current range gives its value when fixed or half its maximum.
     * Example: a current range of 15000 to 30000 returns 15000.
     */
    public static int selectPreviewFps(Camera.Parameters params,
                                       int desiredFps) {
        for (int[] fps : params.getSupportedPreviewFpsRange()) {
            if (fps[0] == fps[1] && fps[0] == desiredFps) {
                params.setPreviewFpsRange(fps[0], fps[1]);
                return fps[0];
            }
        }
        int[] bestFps = new int[2];
        params.getPreviewFpsRange(bestFps);
        if (bestFps[0] == bestFps[1]) {
            return bestFps[0];
        }
        return bestFps[1] / 2;
    }

    /**
     * 根据屏幕旋转方向计算相机预览角度
     *
     * @param context 上下文
     * @return 角度
     */
    public static int computeDisplayOrientation(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (Exception e) {
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int degrees = 0;
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int rot;
        // Front cameras are mirrored, so the sum is taken and then reversed, while back cameras
        // subtract the display rotation. Example: a front camera at 270 with the display at 90
        // gives (270+90)%360=0, then (360-0)%360=0; a back camera at 90 with the display at 0
        // gives 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rot = (info.orientation + degrees) % 360;
            rot = (360 - rot) % 360;
        } else {
            rot = (info.orientation - degrees + 360) % 360;
        }

        // Stored so the next openCamera applies it; an already open camera is not updated here.
        displayOrientation = rot;
        return rot;
    }


    public static boolean isCameraAvailable() {
        Camera c = null;
        boolean available;
        try {
            // Opens the default camera apart from the shared one and writes its own parameters
            // back as a probe. Any failure, including the camera being held elsewhere, reports
            // false, and whatever was opened is released.
            c = Camera.open();
            Camera.Parameters cParams = c.getParameters();
            c.setParameters(cParams);
            available = true;
        } catch (Exception e) {
            available = false;
        }

        if (c != null) {
            try {
                c.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return available;
    }




}
