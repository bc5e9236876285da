package com.bralazo.beautyshow.db;

import org.litepal.crud.LitePalSupport;

/**
 * The call show and ringtone set for one phone number. Stored through LitePal: each private field
 * maps to a column, so renaming a field changes the table.
 */
public class PhoneNumberBean extends LitePalSupport {

    private long id;      // 数据库内部的id
    private long contarct_id; // 联系人的id
    private String phoneNumber; // 号码
    private String videoPath;   // 来电视频路径
    private String videoName;   // 来电视频名称
    private String bellPath;    // 铃声路径
    private String bellName;    // 铃声名称

    public long getId() {
        return id;
    }

    public long getContarct_id() {
        return contarct_id;
    }

    public void setContarct_id(long contarct_id) {
        this.contarct_id = contarct_id;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getBellPath() {
        return bellPath;
    }

    public void setBellPath(String bellPath) {
        this.bellPath = bellPath;
    }

    public String getBellName() {
        return bellName;
    }

    public void setBellName(String bellName) {
        this.bellName = bellName;
    }
}
