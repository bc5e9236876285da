/*
 * Holds process-wide configuration and state as static fields. These include the server base
 * address chosen by AppFlags.debug, external storage folders under one root, and ad and feature
 * switches filled from the start-up config. There are also the permission sets that screens
 * request, plus many flags and counters that other code reads and writes. Nothing here is
 * synchronized or saved, so every non-final value starts again from the defaults below in each new
 * process.
 */
package com.bralazo.beautyshow.config;

import android.Manifest;
import android.Manifest.permission;

import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.utils.FileUtils;

/**
 * @description App常量配置类
 */
public class AppConstants {
    /**
     * debugEnabled and debugMode copy AppFlags.enabled once, when this class loads, so later
     * changes to AppFlags.enabled are not seen here.
     */
    public static final boolean debugEnabled = AppFlags.enabled;
    public static final boolean debugMode = debugEnabled;
    //测试环境与线上环境的 host
    public static final String baseUrl = AppFlags.debug ? "http://203.0.113.10/" : "https://service.example/";

    public static final String rootTag = "";
    /**
     * USER_TOKEN below copies userToken's value at class load, so later assignments to userToken
     * do not update USER_TOKEN.
     */
    public static String userToken = "";
    public static String userNick = "";
    public static String userAvatarUrl = "";

    /**
     * Each folder path is resolved once, at class load, by FileUtils.getExternalDirPath. Every
     * entry repeats the same root segment, so moving the root means editing each line.
     */
    public static final String rootDir = FileUtils.getExternalDirPath("HICShow_cn");
    public static final String videoDir = FileUtils.getExternalDirPath("HICShow_cn/video/");
    public static final String audioDir = FileUtils.getExternalDirPath("HICShow_cn/audio/");
    public static final String imageDir = FileUtils.getExternalDirPath("HICShow_cn/image/");
    public static final String trimDir = FileUtils.getExternalDirPath("HICShow_cn/trim/");
    public static final String crashLogDir = FileUtils.getExternalDirPath("HICShow_cn/crash/log/");
    public static final String ringtoneDir = FileUtils.getExternalDirPath("HICShow_cn/ringtone");
    public static final String filesDir = FileUtils.getExternalDirPath("HICShow_cn/files/");
    public static final String recorderDir = FileUtils.getExternalDirPath("HICShow_cn/recorder/");
    public static final String musicDir = FileUtils.getExternalDirPath("HICShow_cn/music/");
    public static final String callCacheDir = FileUtils.getExternalDirPath("HICShow_cn/callcache/");
    public static final String videoCacheDir = FileUtils.getExternalDirPath("HICShow_cn/videocache/");
    public static final String cacheLogDir = FileUtils.getExternalDirPath("HICShow_cn/cache/log/");
    public static final String accsDir = FileUtils.getExternalDirPath("HICShow_cn/accs/");
    public static final String newBtnDir = FileUtils.getExternalDirPath("HICShow_cn/newbtn/");
    public static final String shareDir = FileUtils.getExternalDirPath("HICShow_cn/dy_share/");
    public static final String avatarDir = FileUtils.getExternalDirPath("HICShow_cn/avatar/");
    public static final String marginalFlashDir = FileUtils.getExternalDirPath("HICShow_cn/marginal_flash/");

    /**
     * Resolved from the download directory, not from the external root used by the folders above.
     */
    public static final String appThemeName = FileUtils.getDownloadDirPath("apptheme");

    /**
     * The same folder as appThemeName; theme zips are unpacked into it.
     */
    public static final String APP_THEME_DIR = appThemeName;

    public static String appVersionTag = "1";
    public static String encodedKey = "YOUR_KEY";

    //App全局标识
    public static boolean firstLaunch = false;
    /**
     * Runtime flags that are false at process start; anything that must survive a restart has to
     * be stored elsewhere.
     */
    public static boolean vipUser = false;
    public static boolean loginPending = false;
    public static boolean callShowOn = false;
    public static boolean notifyOn = false;
    public static boolean autoStartOn = false;
    public static boolean ringtoneOn = false;
    public static boolean updateChecked = false;
    public static boolean permissionGranted = false;
    public static boolean cameraOn = false;
    public static boolean micOn = false;
    public static final String shareText = debugMode ? "" : ("");
    /**
     * Non-final, so the share texts can be replaced at run time; these defaults apply until then.
     */
    public static String shareTitle = "超炫视频来电显示，各种极品尤物、帅气小哥、激萌萝莉抢着叫你接电话呢";
    public static String promoText = "90%的人都还不知道，你的手机可以用短视频做来电显示，免费功能！";
    /**
     * These start as null, unlike the empty-string fields around them, so readers must check for
     * null.
     */
    public static String anText;
    public static String abText;
    public static String lastTitle = "";
    public static String extraText = "";

    /**
     * Null until some code assigns it; readers must handle null.
     */
    public static ResItemSimple selectedResItem;

    public static int ringCount = 0;
    public static float volumeLevel = 0.0f;

    public static int videoWidth = 0;
    public static int videoHeight = 0;
    public static int frameRate = 0;
    public static int bitRate = 0;
    public static boolean loopPlay = false;
    public static int retryCount = 0;
    public static boolean showMute = false;
    public static boolean showLike = false;
    public static boolean showShare = false;
    public static int pageIndex = 0;
    public static boolean refreshing = false;
    public static boolean smoothScroll = true;
    public static boolean skipAd = false;
    public static boolean autoPlay = true;

    /**
     * syncIntervalMs defaults to 10000 ms, i.e. 10 seconds; lastSyncTime starts at 0.
     */
    public static long lastSyncTime = 0;
    public static long syncIntervalMs = 10000;

    public static boolean sweepDone = false;
    public static int stepOne = 1;
    public static int stepTwo = 1;
    public static int stepThree = 1;
    public static int stepFour = 1;
    public static int sizeOne = 0;
    public static int sizeTwo = 0;
    public static int sizeThree = 0;

    public static int maxCount = 4;
    public static int minCount = 2;
    public static int defaultCount = 7;
    public static int retryLimit = 3;
    public static int startMode = 1;
    /**
     * One comma-separated string of integers that readers must split and parse; the default yields
     * five indices, 5, 13, 17, 23 and 28.
     */
    public static String ringIndexList = "5,13,17,23,28";
    public static int sortMode = 0;
    public static int columnCount = 3;
    public static int spanSize = 1;
    public static int durationMs = 1500;
    public static String lastSource = "none";
    public static String defaultGifUrl = "https://cdn.example/media/default.gif";

    public static int stateOne = 0;
    public static int stateTwo = 1;
    public static int stateThree = 1;
    public static int stateFour = 0;

    /*权限集合*/
    public static final String[] permissionsAll = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            permission.READ_EXTERNAL_STORAGE,
            permission.READ_PHONE_STATE,
            permission.CALL_PHONE,
            permission.READ_CALL_LOG,
            permission.ANSWER_PHONE_CALLS,
            permission.READ_CONTACTS
    };

    /**
     * A subset of permissionsAll that leaves out CALL_PHONE, READ_CALL_LOG and ANSWER_PHONE_CALLS.
     */
    public static final String[] permissionsBasic = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            permission.READ_EXTERNAL_STORAGE,
            permission.READ_PHONE_STATE,
            permission.READ_CONTACTS
    };

    /**
     * The basic set plus CALL_PHONE; it still leaves out READ_CALL_LOG and ANSWER_PHONE_CALLS.
     */
    public static final String[] permissionsCall = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            permission.READ_EXTERNAL_STORAGE,
            permission.READ_PHONE_STATE,
            permission.CALL_PHONE,
            permission.READ_CONTACTS
    };

    /**
     * The task page prefix that CustomWebViewActivity reads; the same value as userToken.
     */
    public static String USER_TOKEN = userToken;

    /*启动配置里的广告开关，由 SplashActivity.applySettings 写入*/
    public static int videoFlowSwitch = 0;
    /**
     * Every switch is 0 until the start-up config is applied, so code that runs earlier sees all
     * of them at 0.
     */
    public static int videoLockSwitch = 0;
    public static int videoDownloadSwitch = 0;
    public static int goldSwitch = 0;
    public static int loginSwitch = 0;
    public static int adAllControl = 0;
    public static int homepageChapingFeed = 0;
    public static int homepageBackFullvideo = 0;
    public static int homepageSlideFullvideo = 0;
    public static int homepageSlideDraw = 0;
    public static int setLockReward = 0;
    /**
     * Held as a String, unlike the int switches around it.
     */
    public static String bellListenReward = "";
    public static int bellOnlyReward = 0;
    public static int bellChapingFeed = 0;
    public static int openscreenAd = 0;
    public static int changescreenAd = 0;
    public static String iconSource = "";
    public static String iconPicUrl = "";
    public static int unlockCleanFullvideo = 0;
    public static int backOutApp = 0;
    public static int popAgainReward = 0;

    /**
     * The privacy/guide popup shows for new users unless the start-up config turns it off.
     */
    public static boolean showPopup = true;
    public static boolean buttonIconChanged = false;
    public static boolean hotWordsChanged = false;
    public static int newUserScore = 0;
    public static float newUserMoney = 0.0f;
    public static int showDoTaskButton = 0;
    public static int showNewYearTheme = 0;
    public static int showNewYearGift = 0;
    public static int keepAliveOn = 0;
    public static int channelVideoBellSwitch = 0;
    public static String ballVideoBellUrl = "";

    /*新用户首次启动时关闭的广告*/
    public static boolean homeAdClosed = false;
    /**
     * These start false in each new process, so a closed ad is only remembered for the life of the
     * process.
     */
    public static boolean insertAdClosed = false;
    public static boolean videoAdClosed = false;
    public static boolean rewardAdClosed = false;

    /*铃声与音乐的播放状态*/
    public static String selectedAudioUrl = "";
    public static String playingMusicUrl = "";
    /**
     * Like selectedResItem, starts null; readers must check before use.
     */
    public static ResItemSimple playingResItem;
    public static String searchKeyword = "";
    public static String firstBellCateId = "";
}
