package com.bralazo.beautyshow.utils;

import android.media.MediaRecorder;
import android.text.TextUtils;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.config.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lazily created singleton with no synchronization. Only one recording runs at a time, because
 * startRecording does nothing while a recorder exists.
 */
public class AudioRecorder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    private MediaRecorder recorder;
    private String outputPath;
    private static AudioRecorder instance;

    public static AudioRecorder getInstance(){
        if(instance == null){
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void startRecording() {
        if (recorder == null) {
            try {
                LogUtils.info("alice","开始通话录音");
                recorder = new MediaRecorder();
                // MediaRecorder needs this order: source, output format, output file, encoder,
                // then prepare and start. Setting them out of order throws IllegalStateException.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                // Named from the time to the second with yyyyMMddHHmmss, so two starts within one
                // second get the same file name.
                String fileName = createFileName()+".3gp";
                outputPath = AppConstants.recorderDir + fileName;
                LogUtils.info("alice","通话录音："+outputPath);
                recorder.setOutputFile(outputPath);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOnInfoListener(this);
                recorder.setOnErrorListener(this);
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                // A failed start deletes any partial file and clears outputPath, so stopRecording
                // shows no path toast.
                if(FileUtils.fileExists(outputPath)){
                    FileUtils.deleteFile(outputPath);
                }
                outputPath = null;
                e.printStackTrace();
                LogUtils.info("alice","通话录音错误："+e.getMessage());
            }
        }
    }

    public void stopRecording(){
        if(recorder != null){
            LogUtils.info("alice","结束通话录音："+outputPath);
            if(recorder != null){
                try{
                    recorder.stop();
                    recorder.release();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Cleared even when stop or release threw, so the next startRecording builds a
                // fresh recorder.
                recorder = null;
            }
            if(!TextUtils.isEmpty(outputPath)){
                ToastUtils.showToast(App.getAppContext(),"录音文件保存在："+outputPath);
            }
        }
    }

    private String createFileName(){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        return format.format(new Date());
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

    }
}
