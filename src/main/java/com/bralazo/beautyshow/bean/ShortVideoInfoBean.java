/*
 * Describes one short video entry: links and images, size and duration, like and share counts,
 * tags, upload and selection state, and a few transient objects used at run time. getItemType
 * turns the presence of either transient ad object into a view type for the multi-item adapter of
 * the BaseRecyclerViewAdapterHelper library, and isCameraType derives a flag from dtype. Transient
 * fields are dropped by Java serialization and by Gson's default settings, so a copy read back has
 * both ad objects and drawAdView null and both lock flags false.
 */
package com.bralazo.beautyshow.bean;

import android.view.View;

import com.anythink.nativead.api.i;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ShortVideoInfoBean implements MultiItemEntity, Serializable {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -4074791763756005801L;
    private String img;
    private String img1;
    private String imgGif;
    private String url;
    private String title;
    private String vid;
    private String nick;
    private String musicUrl;
    private int height;
    private int width;
    /**
     * dura is an int while videoSize is a long, so sizes above 2147483647 fit; no units are
     * converted here.
     */
    private int dura;
    private long videoSize; // 视频大小
    private int vtype;
    private int isLike;
    /**
     * likeCountI and likeCount are separate fields: setting one never updates the other, so code
     * that changes the count must set both to keep them in step; shareCountI and shareCount work
     * the same way.
     */
    private int likeCountI;
    private String likeCount;
    private boolean isUpload;
    private List<String> tags;
    private List<NewTagsBean> newTags;
    private int dtype;
    /**
     * Public field with no accessors; starts false.
     */
    public boolean isSelected = false;  //是否选中
    private boolean isClick;
    private boolean isUploadSucess;
    /**
     * Serialized with the bean as a whole array; the getter returns the stored array, not a copy.
     */
    private byte[] bitmapByte;

    // 分享信息
    private int shareCountI; // 分享次数
    private String shareCount;
    private String vshareUrl;

    private int canVideoBell;


    @Expose
    private transient i ad;

    /**
     * View does not implement Serializable, so without transient, writing a bean that holds a view
     * with ObjectOutputStream would throw NotSerializableException.
     */
    @Expose
    private transient View drawAdView;

    @Expose
    private transient i nativeAd;

    /**
     * Both lock flags are transient, so they reset to false on deserialization, unlike the int
     * fields shareLock and adLock, which are written with the bean.
     */
    @Expose
    private transient boolean isWallPaperLock;

    @Expose
    private transient boolean isCallShowLock;


    private int shareLock;
    private int adLock;

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public int getShareCountI() {
        return shareCountI;
    }

    public void setShareCountI(int shareCountI) {
        this.shareCountI = shareCountI;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCountI() {
        return likeCountI;
    }

    public void setLikeCountI(int likeCountI) {
        this.likeCountI = likeCountI;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImgGif() {
        return imgGif;
    }

    public void setImgGif(String imgGif) {
        this.imgGif = imgGif;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getvType() {
        return vtype;
    }

    public void setvType(int vtype) {
        this.vtype = vtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDura() {
        return dura;
    }

    public void setDura(int dura) {
        this.dura = dura;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isUploadSucess() {
        return isUploadSucess;
    }

    public void setUploadSucess(boolean uploadSucess) {
        isUploadSucess = uploadSucess;
    }

    public List<NewTagsBean> getNewTags() {
        return newTags;
    }

    public void setNewTags(List<NewTagsBean> newTags) {
        this.newTags = newTags;
    }

    public int getDtype() {
        return dtype;
    }

    public void setDtype(int dtype) {
        this.dtype = dtype;
    }

    /**
     * Example: dtype 1 gives true; 0, the unset value, or any other number gives false.
     */
    public boolean isCameraType() {
        return dtype == 1;
    }

    public byte[] getBitmapByte() {
        return bitmapByte;
    }

    public void setBitmapByte(byte[] bitmapByte) {
        this.bitmapByte = bitmapByte;
    }


    /**
     * Static, so a tag holds no reference to its enclosing video and can be serialized on its own.
     */
    public static class NewTagsBean implements Serializable {
        /**
         * 序列化ID
         */
        private static final long serialVersionUID = -3749581256579763821L;

        private String name;
        private int tid;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public int getCanVideoBell() {
        return canVideoBell;
    }

    public void setCanVideoBell(int canVideoBell) {
        this.canVideoBell = canVideoBell;
    }

    public void setAd(i ad) {
        this.ad = ad;
    }

    public i getAd() {
        return ad;
    }

    public View getDrawAdView() {
        return drawAdView;
    }

    public void setDrawAdView(View drawAdView) {
        this.drawAdView = drawAdView;
    }

    public i getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(i nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean isWallPaperLock() {
        return isWallPaperLock;
    }

    public void setWallPaperLock(boolean wallPaperLock) {
        isWallPaperLock = wallPaperLock;
    }

    public boolean isCallShowLock() {
        return isCallShowLock;
    }

    public void setCallShowLock(boolean callShowLock) {
        isCallShowLock = callShowLock;
    }

    @Override
    public int getItemType() {
        // Either ad object alone is enough for 147; only when both are null, as after
        // deserialization, does the entry get 140.
        if (ad == null && nativeAd == null) {
            return 140;
        } else {
            return 147;
        }
    }

    public int getShareLock() {
        return shareLock;
    }

    public void setShareLock(int shareLock) {
        this.shareLock = shareLock;
    }

    public int getAdLock() {
        return adLock;
    }

    public void setAdLock(int adLock) {
        this.adLock = adLock;
    }

    public String getVshareUrl() {
        return vshareUrl;
    }

    public void setVshareUrl(String vshareUrl) {
        this.vshareUrl = vshareUrl;
    }

    @Override
    public String toString() {
        // Prints only title and isLike, e.g. ShortVideoInfoBean{title='abc', isLike=1}; a null
        // title prints as null.
        return "ShortVideoInfoBean{" +
                "title='" + title + '\'' +
                ", isLike=" + isLike +
                '}';
    }
}
