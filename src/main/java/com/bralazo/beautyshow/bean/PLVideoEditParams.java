/*
 * Settings for a video audio edit: whether to mix, the original audio path, a fixed mix-file path
 * under AppConstants.musicDir, and two volumes that default to 0.5 each.
 */
package com.bralazo.beautyshow.bean;

import android.support.annotation.NonNull;

import com.bralazo.beautyshow.config.AppConstants;

public class PLVideoEditParams {

    private boolean isMix = false;//是否混音
    private String originPath;//原音
    /**
     * Built per instance by appending "mix_file" directly to musicDir, so musicDir must end with a
     * separator. The field has no setter.
     */
    private String mixMusic = AppConstants.musicDir + "mix_file";//混合音文件
    private float orginVolume = 0.5f;//原音音量
    private float mixVolume = 0.5f;//混合音音量

    public PLVideoEditParams(boolean isMix) {
        this.isMix = isMix;
    }

    public boolean isMix() {
        return isMix;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setMix(boolean isMix) {
        this.isMix = isMix;
    }

    public void setVolume(float origin, float mixed) {
        orginVolume = origin;
        mixVolume = mixed;
    }

    /**
     * Returns a new array on each call, origin volume first and then mixed volume; writing to the
     * array does not change this object.
     */
    public float[] getVolume() {
        return new float[]{orginVolume, mixVolume};
    }

    public String getMixPath() {
        return mixMusic;
    }

    @NonNull
    @Override
    public String toString() {
        return "isMix: " + isMix + "\nVolume:" + orginVolume + " : " + mixVolume;
    }
}
