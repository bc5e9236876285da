/*
 * Process singleton over the login entity and settings kept in AppSettings. The login entity is
 * cached in memory and loaded lazily, while getToken rereads it on every call. The other methods
 * forward straight to AppSettings, which stays the source of truth.
 */
package com.bralazo.beautyshow.config;

import android.text.TextUtils;

import com.bralazo.beautyshow.bean.LoginEntity;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.LogUtils;

import java.util.concurrent.TimeUnit;

public class UserManager {
    private static UserManager instance;
    private LoginEntity loginEntity;

    private UserManager() {
    }

    /**
     * The lock is taken only while instance is still null; the second check stops two threads that
     * both passed the first from creating two instances.
     */
    public static UserManager getInstance() {
        if (instance == null) {//第一次检查
            synchronized (UserManager.class) {
                if (instance == null) {//第二次检查
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public LoginEntity getLoginEntity() {
        // Once a non-null entity is cached it is not reloaded here. Later changes in AppSettings
        // are only picked up through getToken or setLoginEntity.
        if (loginEntity == null)
            loginEntity = AppSettings.getLoginInfo();
        return loginEntity;
    }

    /**
     * Stores the user's info where getLoginEntity reads it, and caches it.
     */
    public void setLoginEntity(LoginEntity entity) {
        AppSettings.setLoginInfo(entity);
        loginEntity = entity;
    }

    public boolean hasLogin() {
        if (loginEntity == null)
            loginEntity = AppSettings.getLoginInfo();

        return loginEntity != null;
    }

    //获取用户token
    public String getToken() {
        // Overwrites the cache on every call, so a null from AppSettings also clears it. A missing
        // entity or token yields an empty string.
        loginEntity = AppSettings.getLoginInfo();
        if (loginEntity != null && loginEntity.getToken() != null) {
            return loginEntity.getToken();
        }
        return "";
    }

    /**
     * Reads AppSettings.isFirstRun() directly, and setFirstRun writes that same flag.
     */
    public boolean isFirstRun() {
        return AppSettings.isFirstRun();
    }
    public void setFirstRun(boolean first){
        AppSettings.setFirstRun(first);
    }

    /**
     * True until the privacy dialog has been accepted (AppInitializer records the consent).
     */
    public boolean isNewUser() {
        return AppSettings.isFirstSecret();
    }

    /**
     * The device id under the name the retry listeners use.
     */
    public String getReferer() {
        return getDeviceId();
    }

    // 最多读取 3 次，每次间隔 10 毫秒
    public String getDeviceId() {
        String iid = "";
        // Up to three reads, with a 10 ms sleep after each miss. A missing id costs about 30 ms on
        // the calling thread before an empty result is returned.
        for (int i = 0; i < 3; i++) {
            iid = AppSettings.getDhid();
            if (!TextUtils.isEmpty(iid)) {
                break;
            }

            try {
                TimeUnit.MILLISECONDS.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return iid;
    }

    public void setCallshowVideoUrl(String url) {
        AppSettings.setCallshowVideoUrl(url);
    }

    public String getRandomCallshowVideoUrl() {
        return AppSettings.getRandomCallshowVideoUrl();
    }

    public void setCallshowVideoCoverUrl(String url) {
        AppSettings.setCallshowVideoCoverUrl(url);
    }

    public void setCallshowVideoName(String name) {
        AppSettings.setCallshowVideoName(name);
    }

    public String getCallshowVideoName() {
        return AppSettings.getCallshowVideoName();
    }


    //保存当前设置的视频
    public void setCurrentVideo(ShortVideoInfoBean bean) {
        if (bean != null) {
            LogUtils.debug("hrx", bean.isCameraType() + "<<<<");
            // A camera-type video clears the stored cover. Otherwise the cover is replaced only
            // when the bean has an image, so a bean without one keeps the old cover.
            if (bean.isCameraType()) {
                setCallshowVideoCoverUrl(null);
            } else if (bean != null && bean.getImg() != null) {
                setCallshowVideoCoverUrl(bean.getImg());
            }
        }
    }
}
