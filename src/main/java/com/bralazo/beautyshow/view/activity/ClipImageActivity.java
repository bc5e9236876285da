/*
 * Lets the user crop an image whose file path comes in the "path" intent extra, and returns the
 * cropped file's path. initData reads the path; initView reads the EXIF rotation, decodes a
 * downsampled bitmap, turns it upright if needed and shows it in the clip layout, or closes the
 * screen when decoding yields nothing. Accept clips the image, caps it at 640x640, writes it as
 * JPEG to a fixed file in AppConstants.imageDir and sets it as the "result" extra with RESULT_OK.
 * Reject closes without setting a result.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.view.widget.clip.ClipImageLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageActivity extends BaseActivity {

    @BindView(R.id.view_clipimage)
    ClipImageLayout clipImageLayout;

    @BindView(R.id.btn_reject)
    TextView btnReject;
    @BindView(R.id.btn_accept)
    TextView btnAccept;

    private String imagePath;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Null when the extra is absent; decodeSampledBitmap then returns null and initView
        // finishes the activity.
        imagePath = getIntent().getStringExtra("path");
    }

    @Override
    public void initView(View rootView) {
        // Rotation is read from the file before decoding so the decoded pixels can be turned
        // upright before display.
        int angle = readExifRotation(imagePath);
        Bitmap bitmap = decodeSampledBitmap(imagePath);
        if (bitmap != null) {
            if (angle == 0) {
                clipImageLayout.setImageBitmap(bitmap);
            } else {
                clipImageLayout.setImageBitmap(rotateBitmap(angle, bitmap));
            }
        } else {
            finish();
        }

    }

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip_image;
    }

    private Bitmap decodeSampledBitmap(String pathName) {
        Bitmap bitmap = null;
        if (pathName == null) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen from the real width.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        int edgeLength = 1080;
        // Only the width is checked, with integer division: a 4000-pixel-wide image gives 4000 /
        // 1080 = 3, while anything 1080 wide or less keeps full size.
        options.inSampleSize = options.outWidth > edgeLength ? options.outWidth / edgeLength : 1;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPurgeable = true;

        FileInputStream is = null;
        try {
            is = new FileInputStream(pathName);
            // The real decode reads from the open stream's file descriptor; the finally block
            // closes the stream whether decoding succeeded or threw.
            bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 读取图片的旋转的角度
     *
     * @param path
     * @return 图片旋转的角度
     */
    private int readExifRotation(String path) {
        // Stays 0 when the EXIF data cannot be read or the orientation tag is anything other than
        // the three rotations below.
        int orientation = 0;
        try {
            ExifInterface exifImage = new ExifInterface(path);
            int rotate = exifImage.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (rotate) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * 旋转图片，将图片恢复正常角度
     *
     * @param bitmap
     * @return 恢复正常角度后的图片
     */
    private Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        Matrix m = new Matrix();
        m.postRotate(orientation);
        // The whole bitmap is redrawn through the matrix, so for 90 or 270 degrees the result's
        // width and height are swapped.
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
        return rotateBitmap;

    }

    @OnClick({R.id.btn_accept, R.id.btn_reject})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_accept:
                Bitmap bitmap = clipImageLayout.clip();
                // Any clip reported wider than 640 is forced to exactly 640 by 640, whatever its
                // proportions.
                if (clipImageLayout.getBitmapWidth() > 640) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, 640, 640, true);
                }
                FileOutputStream out = null;
                // The fixed name means each accept replaces the previous output.
                File file = new File(AppConstants.imageDir, "user_icon");
                try {
                    // A new file needs its parent directories created; an existing one is removed
                    // before being written again.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    } else {
                        file.delete();
                    }
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (Exception e) {
                } finally {
                    // The result is sent and the screen closed only when the file exists after the
                    // attempt; if no file could be created, the screen stays open.
                    if (file.exists()) {
                        Intent intent = new Intent();
                        intent.putExtra("result", file.getPath());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            case R.id.btn_reject:
                finish();
                break;
        }
    }
}
