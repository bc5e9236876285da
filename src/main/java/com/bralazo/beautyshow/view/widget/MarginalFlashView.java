/*
 * Plays a frame animation loaded from image files on disk under a per-effect folder, either on
 * demand through play or when the service's FlashCallback fires. loadFrames builds an
 * AnimationDrawable from the folder named by dirName, which init and reloadAnimation take from
 * AppSettings and play takes from its argument. Both paths loop the animation, stop it after a
 * delay posted to a Handler created with the view, and then notify the OnEndListener.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.service.MarginalFlashService;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.view.activity.OnePiexlActivity;
import com.velvivia.accessibility.AccessibilityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MarginalFlashView extends RelativeLayout{
    private ImageView imageView;
    private AnimationDrawable animation;

    public OnEndListener endListener;

    private MarginalFlashService.FlashCallback flashListener;

    /**
     * Set only by the FlashCallback path, so isRunning stays false during animations started by
     * play.
     */
    private boolean running = false;

    private String dirName;
    /**
     * Created with the view, so delayed stops run on the Looper of the thread that constructed it.
     */
    private Handler handler = new Handler();
    private Context context;

    public MarginalFlashView(Context context){
        this(context, null);
    }

    public MarginalFlashView(Context context, AttributeSet attribute) {
        this(context,attribute,0);
    }

    public MarginalFlashView(Context context, AttributeSet attribute, int defStyleAttr) {
        super(context, attribute, defStyleAttr);
        this.context = context;
        init(context);

    }

    private void init(Context context){

        LayoutInflater.from(context).inflate(R.layout.view_marginal_flash, this);
        imageView = ViewUtils.findView(this, R.id.iv);

        dirName = AppSettings.getCurrentMarginalFlash();

        // May be null when a folder listing fails; the callback below reloads it in that case.
        animation = loadFrames();

    }

    public MarginalFlashService.FlashCallback getFlashListener() {
        // Created once and cached, so every caller receives the same callback object.
        if(flashListener == null) {
            flashListener = new MarginalFlashService.FlashCallback() {
                @Override
                public void dismiss() {
                    if(imageView == null){
                        return;
                    }

                    if(animation == null){
                        animation = loadFrames();
                    }
                    // When the effect switch is off, the callback does nothing beyond the lazy
                    // reload above.
                    if(AppSettings.isMarginalFlashSwitch()) {
                        if(animation != null) {
                            if (animation.isRunning()) {
                                animation.stop();
                            }
                        }

                        // When either device-brand check passes and the keyguard is locked, an
                        // activity is started from the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        if( (AccessibilityUtils.isVivoBrand() || AccessibilityUtils.isHuaweiDevice())
                                && AppUtils.isKeyguardLocked()){
                            Intent intent = new Intent(App.getAppContext(), OnePiexlActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getAppContext().startActivity(intent);

                        }

                        if(animation != null) {
                            imageView.setBackground(animation);
                            animation.setOneShot(false);
                            animation.start();
                        }
                        running = true;

                        // A stored count of 0 is treated as 2, and each count adds a fixed 2000
                        // ms, so the default stops after 4000 ms regardless of frame durations.
                        int time = AppSettings.getMarginalFlashTimes() == 0 ? 2 : AppSettings.getMarginalFlashTimes();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(animation != null) {
                                    animation.stop();
                                }
                                if (endListener != null) {
                                    endListener.onEnd();
                                }
                                running = false;
                            }
                        }, time * 2000);
                    }
                }
            };
        }
        return flashListener;
    }

    /**
     * Picks up a changed setting but only swaps the background; it does not start the animation.
     */
    public void reloadAnimation(){
        if(imageView != null){
            dirName = AppSettings.getCurrentMarginalFlash();
            animation = loadFrames();
            if(animation != null) {
                imageView.setBackground(animation);
            }
        }
    }

    public void play(String dirName){
        if(imageView != null){
            this.dirName = dirName;

            animation = loadFrames();
            if(animation != null) {
                imageView.setBackground(animation);
                animation.setOneShot(false);
                animation.start();

                final int time;
                int duration = 0;
                // Unlike the callback, the run time here follows the frames: with every frame at
                // 83 ms, 24 frames give 1992 ms, and the default count of 2 stops after 3984 ms.
                for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                    duration += animation.getDuration(i);
                }

                int num = AppSettings.getMarginalFlashTimes() == 0 ? 2 : AppSettings.getMarginalFlashTimes();
                time = duration * num;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This reads the field when it runs, so if the animation was reloaded in
                        // the meantime, the newer one is stopped.
                        animation.stop();
                        if (endListener != null) {
                            endListener.onEnd();
                        }
                    }
                }, time);
            }
        }
    }

    private AnimationDrawable loadFrames() {
        AnimationDrawable anim = new AnimationDrawable();

        // A missing folder yields an empty animation rather than null; null is returned only when
        // a directory listing fails.
        if (FileUtils.fileExists(AppConstants.marginalFlashDir +  dirName)) {
            File parentDir = new File(AppConstants.marginalFlashDir + dirName);
            File[] fileArray = parentDir.listFiles();
            if(fileArray == null) return null;
            String subDirPath = "";
            // The last entry whose name does not contain "MACOS" becomes the frame folder; with
            // several candidates, the choice depends on listFiles order, which is unspecified.
            for (int i = 0; i < fileArray.length; i++) {
                if (fileArray[i].getName().contains("MACOS"))
                    continue;
                else
                    subDirPath = fileArray[i].getAbsolutePath();
            }
            if (FileUtils.fileExists(subDirPath)) {
                File fromDir = new File(subDirPath);
                fileArray = fromDir.listFiles();
                if(fileArray == null) return null;
                for (int i = 0; i < fileArray.length; i++) {
                    // Entries whose names contain "DS_Store" are skipped; every other file is read
                    // in listFiles order, so frames follow that order.
                    if (fileArray[i].getName().contains("DS_Store"))
                        continue;
                    File file = fileArray[i];
                    String path = file.getAbsolutePath();
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        Drawable drawable = Drawable.createFromStream(fis, file.getName());

                        // Each decoded image becomes one frame of 83 ms; files that fail to decode
                        // add no frame.
                        if (drawable != null) anim.addFrame(drawable,
                                83);

                        // 读取后去掉文件的.png后缀
                        if (path.contains(".png")) {
                            // Example: a file at ".../f01.png" is renamed to ".../f01", so later
                            // loads read the renamed file and do not rename it again.
                            FileUtils.renameFile(
                                    path,
                                    path.substring(0,
                                            path.lastIndexOf(".")));
                        }


                    } catch (FileNotFoundException e) {
                        // A missing file is logged and skipped, and the loop continues with the
                        // next entry.
                        e.printStackTrace();
                    }  finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        return anim;
    }


    public void setEndListener(OnEndListener listener){
        endListener = listener;
    }

    public boolean isRunning(){
        return running;
    }

    public interface OnEndListener{
        void onEnd();
    }

    public void release(){
        // After release, a stop still pending on the handler still runs but finds no listener to
        // notify.
        if(endListener != null) {
            endListener = null;
        }
        if(animation != null && animation.isRunning()) {
            animation.stop();
        }
    }
}
