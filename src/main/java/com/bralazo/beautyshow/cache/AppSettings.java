/*
 * Persists the app's user, call-show, permission, popup, ad and badge state as key/value pairs
 * through PrefsHelper, using static getters and setters that mostly map to one fixed key each.
 * initPrefs binds the store to the application context and runs before the accessors. Booleans,
 * numbers and strings go straight to PrefsHelper. Beans, lists and maps are stored as Gson JSON
 * strings and parsed again on every read, so a returned collection is a new object and must be
 * saved back for a change to persist. The single call-show URL and the rotating URL list clear
 * each other, and the accessors near the end reuse the keys of earlier ones.
 */
package com.bralazo.beautyshow.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralazo.beautyshow.bean.BlackListBean;
import com.bralazo.beautyshow.bean.DydBtnBean;
import com.bralazo.beautyshow.bean.InterceptionType;
import com.bralazo.beautyshow.bean.LoginEntity;
import com.bralazo.beautyshow.bean.SearchHotWord;
import com.bralazo.beautyshow.bean.SettingBean;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.StringUtils;
import com.lzx.musiclibrary.aidl.model.SongInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Every member is static and the class keeps no fields of its own. Each read goes to PrefsHelper,
 * so a value written by one caller is seen by the next read without any cache to refresh.
 */
public class AppSettings {

    public static void initPrefs(Context ctx) {
        // Uses the application context of ctx, so any Context can be passed in. "BeautyLivePrefs"
        // names the store that every accessor below reads and writes through PrefsHelper.
        PrefsHelper.init(ctx.getApplicationContext(), "BeautyLivePrefs");
    }

    public static boolean isInstall() {
        // Reads true until setInstall stores a value, so a fresh install reports true with nothing
        // written yet.
        return PrefsHelper.getValue("isInstall", true);
    }

    public static void setInstall(boolean first) {
        PrefsHelper.putValue("isInstall", first);
    }

    public static boolean isFirstRun() {
        return PrefsHelper.getValue("isFirstRun", true);
    }

    public static void setFirstRun(boolean first) {
        PrefsHelper.putValue("isFirstRun", first);
    }

    @Nullable
    public static LoginEntity getLoginInfo() {
        String entityJson = PrefsHelper.getString("loginInfo");

        // No stored entity gives null, which the @Nullable above signals. Callers must handle a
        // logged-out state that way.
        if (TextUtils.isEmpty(entityJson)) {
            return null;
        }
        Gson gson = new Gson();

        // Parsing is not wrapped in a try here, unlike getAppConfig, so malformed stored JSON
        // surfaces as a Gson exception to the caller.
        return gson.fromJson(entityJson, LoginEntity.class);
    }

    public static void setLoginInfo(LoginEntity entity) {
        // The whole entity is serialized and replaces the previous JSON. Fields left unset on the
        // passed object are not merged with what was stored.
        PrefsHelper.putValue("loginInfo", new Gson().toJson(entity));
    }

    public static int getUserScore() {
        return PrefsHelper.getInt("user_score");
    }

    public static void setUserScore(int score) {
        PrefsHelper.putValue("user_score", score);
    }

    public static float getUserBalance() {
        // Reads 0f until a value has been stored under this key.
        return PrefsHelper.getValue("user_balence", 0f);
    }

    public static String getDhid() {
        return PrefsHelper.getString("dhid");
    }

    public static String getRealDhid() {
        return PrefsHelper.getString("real_dhid");
    }

    public static void setPushId(String id) {
        PrefsHelper.putValue("push_id", id);
    }

    public static void setCallshowVideoCoverUrl(String url) {
        PrefsHelper.putValue("callshow_video_cover_url", url);
    }

    public static void setCallshowVideoUrl(String url) {
        PrefsHelper.putValue("callshow_video_url", url);
        // Setting an explicit URL also empties the rotating list. The two getters below then
        // return this URL rather than a random pick, and clearing this URL later does not bring an
        // old list back.
        PrefsHelper.putValue("change_callshow_video_url", "");
    }

    public static String getCallshowVideoUrl() {
        return PrefsHelper.getString("callshow_video_url");
    }
    //随机来电秀视频url
    public static String getRandomCallshowVideoUrl(){
        // An explicit URL, when stored, is returned as is, without checking that its file exists.
        String callshowPath = PrefsHelper.getString("callshow_video_url");
        if (TextUtils.isEmpty(callshowPath)){
            // With no explicit URL, the candidates come from the rotating list saved by
            // setChangeCallshowVideoUrls.
            List<String> changeCallshowVideoUrls = getChangeCallshowVideoUrls();
            List<String> existsCallshowVideoUrls = new ArrayList<>();
            for (String url : changeCallshowVideoUrls) {
                // Only paths that FileUtils reports as present are kept, so deleted downloads drop
                // out of the draw.
                if (FileUtils.fileExists(url)){
                    existsCallshowVideoUrls.add(url);
                }
            }
            // If no candidate exists, callshowPath keeps the empty value read above, and callers
            // receive it unchanged.
            if (existsCallshowVideoUrls.size() != 0){
                // Picks uniformly among existing files. For example, 3 stored paths of which 2
                // exist gives nextInt(2), so index 0 or 1.
                callshowPath = existsCallshowVideoUrls.get(new Random().nextInt(existsCallshowVideoUrls.size()));
            }
        }
        return callshowPath;
    }
    //符合条件的随机来电秀视频url 1.存在的来电秀2.排除上次看过的来电秀
    public static String getCallshowVideoUrlExcludingLast(){
        // Same selection as getRandomCallshowVideoUrl, with one extra step that avoids repeating
        // the last video shown.
        String callshowPath = PrefsHelper.getString("callshow_video_url");
        if (TextUtils.isEmpty(callshowPath)){
            List<String> changeCallshowVideoUrls = getChangeCallshowVideoUrls();
            List<String> existsCallshowVideoUrls = new ArrayList<>();
            for (String url : changeCallshowVideoUrls) {
                if (FileUtils.fileExists(url)){
                    existsCallshowVideoUrls.add(url);
                }
            }
            //保证有多个可选时才排除
            String lastCallshowVideoUrl = getLastCallshowVideoUrl();
            // The last video is dropped only when at least two candidates exist. With [A, B] and
            // last A the result is always B, while with just [A] it is still A, so a non-empty
            // pool never becomes empty.
            if (existsCallshowVideoUrls.size() > 1 && !TextUtils.isEmpty(lastCallshowVideoUrl) && existsCallshowVideoUrls.contains(lastCallshowVideoUrl)){
                // remove(Object) takes out the first equal entry, so if the stored list holds the
                // same path twice, one copy stays in the draw.
                existsCallshowVideoUrls.remove(lastCallshowVideoUrl);
            }
            if (existsCallshowVideoUrls.size() != 0){
                callshowPath = existsCallshowVideoUrls.get(new Random().nextInt(existsCallshowVideoUrls.size()));
            }
        }
        return callshowPath;
    }

    public static void setChangeCallshowVideoUrls(List<String> urls) {
        // A null or empty list is ignored and leaves both the explicit URL and any existing list
        // untouched.
        if (urls == null || urls.size() == 0){
            return;
        }
        // Runs before the list is written because setCallshowVideoUrl also blanks the list key.
        // Writing the list first would have it wiped at once.
        setCallshowVideoUrl("");
        PrefsHelper.putValue("change_callshow_video_url", new Gson().toJson(urls));
    }

    public static List<String> getChangeCallshowVideoUrls() {
        List<String> list = new ArrayList<>();
        // Parses the stored JSON on each call. With nothing stored the method returns a new empty
        // list, never null from this branch.
        String callshowVideoUrls = PrefsHelper.getString("change_callshow_video_url");

        if (!TextUtils.isEmpty(callshowVideoUrls)){
            list = new Gson().fromJson(callshowVideoUrls, new TypeToken<List<String>>() {

            }.getType());
        }
        return list;
    }

    //记录上次看的来电秀视频地址
    public static void setLastCallshowVideoUrl(String videoPath){
        // Read back by getCallshowVideoUrlExcludingLast, which compares it by exact string
        // equality with the candidate paths.
        PrefsHelper.putValue("last_callshow_video_url", videoPath);
    }
    public static String getLastCallshowVideoUrl(){
        return PrefsHelper.getString("last_callshow_video_url");
    }

    public static void setCallshowVideoName(String name) {
        PrefsHelper.putValue("callshow_video_name", name);
    }

    public static String getCallshowVideoName() {
        return PrefsHelper.getString("callshow_video_name");
    }

    public static void setCallshowVideoId(String name) {
        PrefsHelper.putValue("callshow_video_id", name);
    }

    public static String getCallshowVideoId() {
        return PrefsHelper.getString("callshow_video_id");
    }

    public static void setCurrentBellName(String path) {
        PrefsHelper.putValue("current_bell_name", path);
    }

    public static void setCurrentBellPath(String path) {
        PrefsHelper.putValue("current_bell_path", path);
    }

    public static String getCurrentBellName() {
        return PrefsHelper.getString("current_bell_name");
    }

    public static void setShowVideoScrollGuide(boolean isShow) {
        PrefsHelper.putValue("isShowVideoScrollGuide", isShow);
    }

    public static boolean isShowVideoScrollGuide() {
        // Defaults to false, unlike the first-click flags below, which default to true.
        return PrefsHelper.getValue("isShowVideoScrollGuide", false);
    }

    public static void setShowLastStepToFixPermission(boolean isShow) {
        PrefsHelper.putValue("isShowLastStepToFixPermission", isShow);
    }

    public static boolean isShowLastStepToFixPermission() {
        return PrefsHelper.getValue("isShowLastStepToFixPermission", false);
    }

    public static void setFirstClickSetCallShowBtn(boolean isShow) {
        PrefsHelper.putValue("isFirstClickSetCallShowBtn", isShow);
    }

    public static boolean isFirstClickSetCallShowBtn() {
        // This group of "first" flags reads true until the matching setter stores false. A fresh
        // install therefore sees every one as a first time.
        return PrefsHelper.getValue("isFirstClickSetCallShowBtn", true);
    }

    public static void setFirstClickWallPaperShowBtn(boolean isShow) {
        PrefsHelper.putValue("isFirstClickWallPaperShowBtn", isShow);
    }

    public static boolean isFirstClickWallPaperShowBtn() {
        return PrefsHelper.getValue("isFirstClickWallPaperShowBtn", true);
    }

    public static void setFirstClickKeepRingBtn(boolean isShow) {
        PrefsHelper.putValue("isFirstClickKeepRingBtn", isShow);
    }

    public static boolean isFirstClickKeepRingBtn() {
        return PrefsHelper.getValue("isFirstClickKeepRingBtn", true);
    }

    public static void setFirstSetCallShowSuccess(boolean isShow) {
        PrefsHelper.putValue("isFirstSetCallShowSuccess", isShow);
    }

    public static boolean isFirstSetCallShowSuccess() {
        return PrefsHelper.getValue("isFirstSetCallShowSuccess", true);
    }

    public static void setFirstDownloadCallShow(boolean isShow) {
        PrefsHelper.putValue("isFirstDownloadCallShow", isShow);
    }

    public static boolean isFirstDownloadCallShow() {
        return PrefsHelper.getValue("isFirstDownloadCallShow", true);
    }

    public static void setFirstSetBell(boolean isShow) {
        PrefsHelper.putValue("isFirstSetBell", isShow);
    }

    public static boolean isFirstSetBell() {
        return PrefsHelper.getValue("isFirstSetBell", true);
    }

    public static void setFlag(String type, boolean value) {
        // The caller supplies the key itself, so any string, including one used by a fixed
        // accessor in this class, can be written here.
        PrefsHelper.putValue(type, value);
    }

    public static boolean isFlagSet(String type) {
        // Goes through PrefsHelper.getBoolean with no explicit default, unlike isFlagTrue, which
        // passes true. The two can disagree for a key that was never written.
        return PrefsHelper.getBoolean(type);
    }

    public static void setAccessibilityIndexVersion(String version){
        PrefsHelper.putValue("accsibility_index_version", version);
    }

    public static String getAccessibilityIndexVersion(){
        return PrefsHelper.getString("accsibility_index_version");
    }

    public static void setAccessibilityRuleVersion(String version){
        PrefsHelper.putValue("accsibility_rule_version", version);
    }

    public static String getAccessibilityRuleVersion(){
        return PrefsHelper.getString("accsibility_rule_version");
    }

    public static void setSelfStart(boolean isfix){
        // The permission flags from here to setAllowNotification all default to false until their
        // setter stores a value.
        PrefsHelper.putValue("selfstart", isfix);
    }

    public static boolean isSelfStart(){
        return PrefsHelper.getValue("selfstart", false);
    }


    public static void setLockScreenShow(boolean isfix){
        PrefsHelper.putValue("lockScreenShow", isfix);
    }

    public static boolean isLockScreenShow(){
        return PrefsHelper.getValue("lockScreenShow", false);
    }

    public static void setBackgroundShow(boolean isfix){
        PrefsHelper.putValue("backgroundShow", isfix);
    }

    public static boolean isBackgroundShow(){
        return PrefsHelper.getValue("backgroundShow", false);
    }

    public static void setCanOverlay(boolean isfix){
        PrefsHelper.putValue("canOverlay", isfix);
    }

    public static boolean isCanOverlay(){
        return PrefsHelper.getValue("canOverlay", false);
    }

    public static void setCanPhoneCall(boolean isfix){
        PrefsHelper.putValue("canPhoneCall", isfix);
    }

    public static boolean isCanPhoneCall(){
        return PrefsHelper.getValue("canPhoneCall", false);
    }


    public static void setSystemSet(boolean isfix){
        PrefsHelper.putValue("systemset", isfix);
    }

    public static boolean isSystemSet(){
        return PrefsHelper.getValue("systemset", false);
    }

    public static void setNotificationListener(boolean isfix){
        PrefsHelper.putValue("notificationListener", isfix);
    }

    public static boolean isNotificationListener(){
        return PrefsHelper.getValue("notificationListener", false);
    }

    public static void setAllowNotification(boolean isfix){
        PrefsHelper.putValue("allowNotification", isfix);
    }

    public static boolean isAllowNotification(){
        return PrefsHelper.getValue("allowNotification", false);
    }

    public static void setPermissionOpened(boolean isOpend) {
        PrefsHelper.putValue("permissionopened", isOpend);
    }

    public static boolean isPermissionOpened() {
        return PrefsHelper.getValue("permissionopened", false);
    }

    public static boolean isUploadPermissionSuccess(){
        return PrefsHelper.getValue("uploadPermissionSuccess", false);
    }
    public static void markUploadPermissionSuccess(){
         // No method in this class writes false back to this key, so once marked it stays true for
         // the life of the stored data.
         PrefsHelper.putValue("uploadPermissionSuccess", true);
    }

    public static boolean isUploadStartPermission() {
        return PrefsHelper.getValue("uploadIsStartPermission", false);
    }

    public static void setUploadStartPermission(boolean isOpend) {
        PrefsHelper.putValue("uploadIsStartPermission", isOpend);
    }

    //Flag是否上报过 来电应用设置成功的统计
    public static void markUploadSetCallAppSuccess(){
        // Same pattern as markUploadPermissionSuccess: a one-way flag that is set to true and has
        // no reset here.
        PrefsHelper.putValue("isUploadSetCallAppSuccess", true);
    }
    public static boolean isUploadSetCallAppSuccess(){
        return PrefsHelper.getValue("isUploadSetCallAppSuccess", false);
    }

    //Flag是否上报过 修复按钮的统计
    public static void markUploadClickRepairButton() {
        PrefsHelper.putValue("isUploadClickRepairButton", true);
    }
    public static boolean isUploadClickRepairButton(){
        return  PrefsHelper.getValue("isUploadClickRepairButton",false);
    }

    //记录show主页查看设为默认按钮次数
    public static void setHomeShowDefaultCallPhoneCount(int i) {
        // Stores whatever count the caller passes. Incrementing is left to the caller, which reads
        // with the getter, adds and writes back.
        PrefsHelper.putValue("homeShowDefaultCallPhoneCount", i);
    }

    public static int getHomeShowDefaultCallPhoneCount() {
        return PrefsHelper.getInt("homeShowDefaultCallPhoneCount");
    }

    //记录首次运行设置来电秀成功的次数
    public static void setFirstRunSetCallShowSuccessCount(int i) {
        PrefsHelper.putValue("firstRunSetCallShowSuccessCount", i);
    }

    public static int getFirstRunSetCallShowSuccessCount() {
        return PrefsHelper.getInt("firstRunSetCallShowSuccessCount");
    }

    public static void setString(String key, String value) {
        PrefsHelper.putValue(key, value);
    }

    public static String getString(String key) {
        return PrefsHelper.getString(key);
    }

    public static void setLong(String key, Long value) {
        // Takes a boxed Long, and the getter returns one as well, so callers unboxing the result
        // depend on what PrefsHelper.getLong gives for a missing key.
        PrefsHelper.putValue(key, value);
    }

    public static Long getLong(String key) {
        return PrefsHelper.getLong(key);
    }


    public static void setOpenCallShow(boolean isOpen) {
        PrefsHelper.putValue("isOpenCallShow", isOpen);
    }

    public static boolean isOpenCallShow() {
        // The call-show switch defaults to on. The aliases isCallShowEnabled, isCallFloatEnabled
        // and getCallShowState near the end read this same key.
        return PrefsHelper.getValue("isOpenCallShow", true);
    }

    public static void setMuteWallPaper(boolean isOpen) {
        PrefsHelper.putValue("isMuteWallPaper", isOpen);
    }

    public static boolean isMuteWallPaper() {
        // Both wallpaper mute flags default to true, so the wallpaper starts muted until a setter
        // stores false.
        return PrefsHelper.getValue("isMuteWallPaper", true);
    }

    public static void setMuteWallPaperInScreenOff(boolean isOpen) {
        PrefsHelper.putValue("isMuteWallPaperInScreenOff", isOpen);
    }

    public static boolean isMuteWallPaperInScreenOff() {
        return PrefsHelper.getValue("isMuteWallPaperInScreenOff", true);
    }

    public static void setCallLogShow(boolean isOpen) {
        PrefsHelper.putValue("isCallLogShow", isOpen);
    }

    public static boolean isCallLogShow() {
        return PrefsHelper.getValue("isCallLogShow", true);
    }

    public static void setOpenCallFlash(boolean isOpen) {
        PrefsHelper.putValue("isOpenCallFlash", isOpen);
    }

    public static boolean isOpenCallFlash() {
        return PrefsHelper.getValue("isOpenCallFlash", false);
    }


    public static void setCameraType(boolean isFront) {
        PrefsHelper.putValue("is_camera_type", isFront);
    }

    public static boolean isCameraType() {
        // Relies on PrefsHelper.getBoolean's own default for a missing key, whereas most other
        // flags here pass an explicit one.
        return PrefsHelper.getBoolean("is_camera_type");
    }

    public static void setWallpaperCameraType(boolean isFront) {
        PrefsHelper.putValue("wallpaper_is_camera_type", isFront);
    }

    public static boolean isWallpaperCameraType() {
        return PrefsHelper.getBoolean("wallpaper_is_camera_type");
    }

    public static void setCameraUrl(String cameraUrl) {
        PrefsHelper.putValue("camera_url", cameraUrl);
    }

    public static String getCameraUrl() {
        return PrefsHelper.getString("camera_url");
    }

    public static void setIgnoreVersion(int versionCode) {
        PrefsHelper.putValue("ignore_version", versionCode);
    }

    public static void setIgnoreUpdateTime(long time) {
        PrefsHelper.putValue("ignore_update_time", time);
    }

    public static void setShowGuide1(boolean isShow) {
        PrefsHelper.putValue("is_show_guide_1", isShow);
    }


    public static boolean isShowGuide1() {
        // Guide pages 1 and 2 read as still to be shown (true) until their setter stores false.
        return PrefsHelper.getValue("is_show_guide_1", true);
    }

    public static void setShowGuide2(boolean isShow) {
        PrefsHelper.putValue("is_show_guide_2", isShow);
    }


    public static boolean isShowGuide2() {
        return PrefsHelper.getValue("is_show_guide_2", true);
    }

    public static void setShowGuide3(boolean isShow) {
        PrefsHelper.putValue("is_show_guide_3", isShow);
    }

    public static void setFirstSplash(boolean isShow) {
        PrefsHelper.putValue("is_first_splash", isShow);
    }

    public static boolean isFirstSplash() {
        // The default depends on another key. With nothing stored under "is_first_splash", the
        // result is true if the activation has not yet been reported and false if it has, so an
        // install that already reported activation skips the first-splash path.
        return PrefsHelper.getValue("is_first_splash", !isUploadReguser());
    }

    public static void setFirstSecret(boolean isShow) {
        PrefsHelper.putValue("is_first_secret", isShow);
    }

    public static boolean isFirstSecret() {
        return PrefsHelper.getValue("is_first_secret", true);
    }

    public static void setFirstFeed(boolean isShow) {
        PrefsHelper.putValue("is_first_feed", isShow);
    }

    public static boolean isFirstFeed() {
        return PrefsHelper.getValue("is_first_feed", true);
    }

    public static void setFirstViewVideo(boolean isShow) {
        PrefsHelper.putValue("is_first_view_video", isShow);
    }

    public static boolean isFirstViewVideo() {
        return PrefsHelper.getValue("is_first_view_video", true);
    }

    public static void setShowUgcTips(boolean isShow) {
        PrefsHelper.putValue("is_show_ugc_tips", isShow);
    }

    public static boolean isShowUgcTips() {
        return PrefsHelper.getValue("is_show_ugc_tips", false);
    }

    public static String getBellChannel() {
        return PrefsHelper.getString("bell_channel");
    }

    public static void setBellChannel(String channel) {
        PrefsHelper.putValue("bell_channel", channel);
    }

    public static void setFirstIntoOnekeyFix(boolean isShow) {
        PrefsHelper.putValue("first_into_onekey_fix", isShow);
    }

    public static boolean isFirstIntoOnekeyFix() {
        // The one-key-fix and hand-fix first-time flags follow the same rule: true until the
        // matching setter stores false.
        return PrefsHelper.getValue("first_into_onekey_fix", true);
    }

    public static void setFirstClickOnekeyFix(boolean isShow) {
        PrefsHelper.putValue("first_click_onekey_fix", isShow);
    }

    public static boolean isFirstClickOnekeyFix() {
        return PrefsHelper.getValue("first_click_onekey_fix", true);
    }


    public static void setFirstClickHandFix(boolean isShow) {
        PrefsHelper.putValue("first_click_hand_fix", isShow);
    }

    public static boolean isFirstClickHandFix() {
        return PrefsHelper.getValue("first_click_hand_fix", true);
    }

    public static void setFirstClickContinueFix(boolean isShow) {
        PrefsHelper.putValue("first_click_continue_fix", isShow);
    }

    public static void setFirstHandStepClickToFixPermission(boolean isShow) {
        PrefsHelper.putValue("first_hand_step_click_to_fix_permission", isShow);
    }


    public static boolean isFirstHandStepClickToFixPermission() {
        return PrefsHelper.getValue("first_hand_step_click_to_fix_permission", true);
    }

    public static void setCheckPhoneAreaVersionTime(long time) {
        PrefsHelper.putValue("check_phone_area_version_time", time);
    }

    public static long getCheckPhoneAreaVersionTime() {
        // Holds a timestamp written by setCheckPhoneAreaVersionTime. The unit is whatever the
        // caller stored.
        return PrefsHelper.getLong("check_phone_area_version_time");
    }


    public static void setFileSetCallbtnId(String key) {
        PrefsHelper.putValue("file_set_callbtn_id", key);
    }

    public static String getFileSetCallbtnId() {
        // These id and version strings are read and written as is; the matching version getters
        // are also reached through getButtonIconVersion and getHotWordsVersion.
        return PrefsHelper.getString("file_set_callbtn_id");
    }

    public static void setVersionSetCallbtn(String key) {
        PrefsHelper.putValue("version_set_callbtn", key);
    }

    public static String getVersionSetCallbtn() {
        return PrefsHelper.getString("version_set_callbtn");
    }

    public static void setVersionSearchHotWord(String key) {
        PrefsHelper.putValue("version_search_hot_word", key);
    }

    public static String getVersionSearchHotWord() {
        return PrefsHelper.getString("version_search_hot_word");
    }

    public static void setFilePersonalAvatarId(String key) {
        PrefsHelper.putValue("file_personal_avatar_id", key);
    }

    public static String getFilePersonalAvatarId() {
        return PrefsHelper.getString("file_personal_avatar_id");
    }

    public static void setFileAnswerTypeId(String key) {
        PrefsHelper.putValue("file_answer_type_id", key);
    }

    public static String getFileAnswerTypeId() {
        return PrefsHelper.getString("file_answer_type_id");
    }

    public static void setPopupShowTime(long time) {
        PrefsHelper.putValue("popup_show_time", time);
    }

    public static long getPopupShowTime() {
        // Shared with setLastBackWindowTime near the end, which writes this same key.
        return PrefsHelper.getLong("popup_show_time");
    }

    public static void setPopupShowDefaultTime(long time) {
        PrefsHelper.putValue("popup_show_default_time", time);
    }


    public static void setPopupShowSteadyTime(long time) {
        PrefsHelper.putValue("popup_show_steady_time", time);
    }


    public static void setPopupShowSetPersonalTime(long time) {
        PrefsHelper.putValue("popup_show_set_personal_time", time);
    }


    public static void setCallViewShowSuccessTime(long time) {
        PrefsHelper.putValue("call_view_show_success_time", time);
    }

    public static long getCallViewShowSuccessTime() {
        return PrefsHelper.getLong("call_view_show_success_time");
    }

    public static void setAppShowTime(long time) {
        PrefsHelper.putValue("app_show_time", time);
    }

    public static long getAppShowTime() {
        return PrefsHelper.getLong("app_show_time");
    }


    public static void setPopupShowDefaultShowCount(int count) {
        PrefsHelper.putValue("popup_show_default_showcount", count);
    }

    public static int getPopupShowDefaultShowCount() {
        // Read and written through getSetDefaultClickCount and setSetDefaultClickCount as well, so
        // both names see one counter.
        return PrefsHelper.getInt("popup_show_default_showcount");
    }


    public static void setPopupShowSteadyShowCount(int count) {
        PrefsHelper.putValue("popup_show_steady_showcount", count);
    }

    public static int getPopupShowSteadyShowCount() {
        return PrefsHelper.getInt("popup_show_steady_showcount");
    }

    public static void setPopupShowSetPersonalCount(int count) {
        PrefsHelper.putValue("popup_show_set_personalcount", count);
    }

    public static int getPopupShowSetPersonalCount() {
        return PrefsHelper.getInt("popup_show_set_personalcount");
    }

    public static void setPopupShowSetCallShow(int count) {
        PrefsHelper.putValue("popup_show_set_callshow", count);
    }

    public static int getPopupShowSetCallShow() {
        // Also the counter behind getHotVideoShowCount and setHotVideoShowCount, which is fromType
        // 3 in the back-window mapping.
        return PrefsHelper.getInt("popup_show_set_callshow");
    }

    public static int getPopupShowRedPacketsCount() {
        return PrefsHelper.getInt("popup_show_red_packets_count");
    }

    public static void setCallViewShowSuccess(boolean success) {
        PrefsHelper.putValue("is_show_callview_success", success);
    }

    public static boolean isCallViewShowSuccess() {
        // Defaults to false until setCallViewShowSuccess stores a value.
        return PrefsHelper.getValue("is_show_callview_success", false);
    }


    public static void setShowCallshowFailTime(long time) {
        PrefsHelper.putValue("show_callshow_fail_time", time);
    }

    public static long getShowCallshowFailTime() {
        return PrefsHelper.getLong("show_callshow_fail_time");
    }


    public static void setCallIn(boolean in) {
        PrefsHelper.putValue("is_call_in", in);
    }

    public static boolean isCallIn() {
        // The three call-state flags are plain booleans, each defaulting to false. Nothing here
        // keeps them mutually exclusive, so callers must update each one as the call state
        // changes.
        return PrefsHelper.getValue("is_call_in", false);
    }

    public static void setIdle(boolean idle) {
        PrefsHelper.putValue("is_idle", idle);
    }

    public static boolean isIdle() {
        return PrefsHelper.getValue("is_idle", false);
    }

    public static void setOffhook(boolean offhook) {
        PrefsHelper.putValue("is_offhook", offhook);
    }

    public static boolean isOffhook() {
        return PrefsHelper.getValue("is_offhook", false);
    }


    public static void setFirstOpenApp(boolean isFirst) {
        PrefsHelper.putValue("is_first_open_app", isFirst);
    }

    public static boolean isFirstOpenApp() {
        // Defaults to true until setFirstOpenApp(false) is stored.
        return PrefsHelper.getValue("is_first_open_app", true);
    }

    public static void setFirstOpenAppDate(String date) {
        PrefsHelper.putValue("first_open_app_date", date);
    }

    public static String getFirstOpenAppDate() {
        return PrefsHelper.getString("first_open_app_date");
    }

    public static boolean isFlagTrue(String str){
        // The key is the caller's string and the default is true, so an id that was never written
        // reads true. needUnlockAvatar uses this to treat unknown items as locked.
        return PrefsHelper.getValue(str, true);
    }
    public static void setFlagIfNotEmpty(String str, boolean isClick){
        if (!TextUtils.isEmpty(str)){
            // An empty key is skipped rather than written, so an empty id can never flip a shared
            // empty-named entry.
            PrefsHelper.putValue(str, isClick);
        }
    }

    public static boolean isFlagTrueAlt(String str){
        // Same read as isFlagTrue: caller-supplied key with default true. needUnlockAnswerType
        // goes through it.
        return PrefsHelper.getValue(str, true);
    }
    public static void setFlagIfNotEmptyAlt(String str, boolean isClick){
        // Same guarded write as setFlagIfNotEmpty; an empty key writes nothing.
        if (!TextUtils.isEmpty(str)){
            PrefsHelper.putValue(str, isClick);
        }
    }

    public static boolean isFlagTrueSecond(String s){
        // Default-true read on the caller's key, reached through needUnlockCallBtn.
        return PrefsHelper.getValue(s, true);
    }

    public static boolean isFlagTrueThird(String s){
        // Another default-true read on the caller's key. All of these isFlagTrue variants address
        // the same store, so equal strings share one value.
        return PrefsHelper.getValue(s, true);
    }

    //是否上报过激活用户
    public static boolean isUploadReguser() {
        // Defaults to false. isFirstSplash and isActivating both derive their result from this
        // flag.
        return PrefsHelper.getValue("is_upload_reguser", false);
    }

    public static void setReguserTime(long time){
        PrefsHelper.putValue("reguser_time", time);
    }

    //激活用户时间
    public static long getReguserTime(){
        // Until a time is stored, each call returns the current clock. The value then moves on
        // every read: two reads a second apart differ by about 1000 ms.
        return PrefsHelper.getValue("reguser_time", System.currentTimeMillis());
    }

    public static void setShareVid(String vid){
        PrefsHelper.putValue("share_vid", vid);
    }

    public static String getShareVid(){
        return PrefsHelper.getString("share_vid");
    }

    public static void setUserGuideType(int vid){
        PrefsHelper.putValue("user_guide_type", vid);
    }

    public static int getUserGuideType(){
        return PrefsHelper.getInt("user_guide_type");
    }

    public static void setScreenAdSwitch(boolean vid){
        PrefsHelper.putValue("screen_ad_switch", vid);
    }

    public static boolean isScreenAdSwitch(){
        return PrefsHelper.getValue("screen_ad_switch", false);
    }

    public static void saveAppConfig(SettingBean settingBean) {
        // A null bean is ignored and the previous config stays stored.
        if (settingBean == null)
            return;

        try
        {
            // Serialization errors are printed and swallowed, so a failed save leaves the older
            // JSON in place without telling the caller.
            PrefsHelper.putValue("app_config", (new Gson()).toJson(settingBean));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static SettingBean getAppConfig() {
        SettingBean settingBean = null;
        try
        {
            String content = PrefsHelper.getString("app_config");
            // Returns null when StringUtils.isNullOrNullString accepts the stored content, before
            // Gson is reached.
            if (StringUtils.isNullOrNullString(content))
                return null;
            // A parse failure is caught below, and settingBean stays null, so callers see the same
            // null as when nothing was saved.
            settingBean = (new Gson()).fromJson(content, SettingBean.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return settingBean;
    }

    public static String getAppConfigJson() {
        // Returns the raw stored JSON without parsing. It may hold content that getAppConfig would
        // reject and turn into null.
        return PrefsHelper.getString("app_config");
    }

    public static void setSearchHotWords(List<SearchHotWord> words) {
        // The whole list replaces the previous JSON; no merge with earlier hot words takes place.
        PrefsHelper.putValue("search_hot_word", new Gson().toJson(words));
    }

    public static List<SearchHotWord> getSearchHotWords(){
        List<SearchHotWord> list = new ArrayList<>();
        String words = PrefsHelper.getString("search_hot_word");

        // With nothing stored, the caller receives an empty list rather than null, unlike
        // getBlackList, which returns null in that case.
        if (!TextUtils.isEmpty(words)){
            list = new Gson().fromJson(words, new TypeToken<List<SearchHotWord>>() {
            }.getType());
        }
        return list;
    }

    //记录完整播放的铃声
    public static void addBellListenComplete(SongInfo playingSong) {
        // Works on a freshly parsed copy, adds one entry and writes the whole list back. Without
        // the save the addition would be lost.
        ArrayList<String> list = getBellListenComplete();
        // Replaces an empty result with a new ArrayList, so the add below always has a mutable
        // list to work on.
        if (list.isEmpty()) {
            list = new ArrayList<>();
        }
        // Each entry is "songId,songUrl"; a song with id 12 and url x.mp3 becomes "12,x.mp3".
        // Repeated complete listens append duplicate entries, as nothing filters them.
        list.add(playingSong.getSongId() + "," + playingSong.getSongUrl());
        saveBellListenComplete(list);
    }

    public static ArrayList<String> getBellListenComplete(){
        ArrayList<String> list = new ArrayList<>();
        // Read as ArrayList<String> so the result can be passed straight back to
        // saveBellListenComplete.
        String ids = PrefsHelper.getString("bell_listen_complete");

        if (!TextUtils.isEmpty(ids)){
            list = new Gson().fromJson(ids, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        return list;
    }

    public static void saveBellListenComplete(ArrayList<String> idset) {
        // A null list is ignored; an empty list is still written and clears the stored entries.
        if (idset != null) {
            PrefsHelper.putValue("bell_listen_complete", (new Gson()).toJson(idset));
        }
    }

    public static void setCurrentDay(String v) {
        PrefsHelper.putValue("current_day", v);
    }

    public static String getCurrentDay() {
        return PrefsHelper.getString("current_day");
    }

    public static void setCurrentAdvertIndex(int i) {
        PrefsHelper.putValue("current_advert_index", i);
    }

    public static int getCurrentAdvertIndex() {
        // Reads 0 until an index has been stored.
        return PrefsHelper.getValue("current_advert_index", 0);
    }

    public static void setMainBottomTabWithJson(String v) {
        PrefsHelper.putValue("main_bottom_tab_with_json", v);
    }

    public static String getMainBottomTabWithJson() {
        return PrefsHelper.getString("main_bottom_tab_with_json");
    }

    public static void setDydBtns(List<DydBtnBean> buttons) {
        // The full button list is serialized under "dyd_date" and replaces what was there.
        PrefsHelper.putValue("dyd_date", new Gson().toJson(buttons));
    }

    public static List<DydBtnBean> getDydBtns(){
        List<DydBtnBean> list = new ArrayList<>();
        String json = PrefsHelper.getString("dyd_date");

        // Nothing stored gives a new empty list; otherwise a fresh parse on every call.
        if (!TextUtils.isEmpty(json)){
            list = new Gson().fromJson(json, new TypeToken<List<DydBtnBean>>() {
            }.getType());
        }
        return list;
    }

    public static void setAdvertAppstartControl(String v) {
        PrefsHelper.putValue("advert_appstart_control", v);
    }

    public static String getAdvertAppstartControl() {
        return PrefsHelper.getString("advert_appstart_control");
    }

    public static void setDelayShowSplashAd(boolean v) {
        PrefsHelper.putValue("delay_show_splash_ad", v);
    }

    public static boolean isDelayShowSplashAd() {
        // Also read by the alias isDelaySplash near the end of the class.
        return PrefsHelper.getBoolean("delay_show_splash_ad");
    }

    //记录当前设置的桌面视频壁纸
    public static void setCurrentLiveWallpaper(String v) {
        PrefsHelper.putValue("current_live_wallpaper", v);
    }

    public static String getCurrentLiveWallpaper() {
        return PrefsHelper.getString("current_live_wallpaper");
    }

    //记录极光传过来的额外参数
    public static void setJpushMessageExtras(String v) {
        PrefsHelper.putValue("jpush_message_extras", v);
    }

    public static String getJpushMessageExtras() {
        return PrefsHelper.getString("jpush_message_extras");
    }

    public static void setUploadVideoUnreadCount(int val){
        PrefsHelper.putValue("upload_video_unread_count", val);
    }

    public static int getUploadVideoUnreadCount(){
        return PrefsHelper.getInt("upload_video_unread_count");
    }

    public static void setAppUpdateVersionMessage(int val){
        PrefsHelper.putValue("app_update_version_message",val);
    }

    public static int getAppUpdateVersionMessage(){
        return PrefsHelper.getInt("app_update_version_message");
    }

    public static void setHeadIconUpdateUnreadCount(int val){
        PrefsHelper.putValue("head_icon_update_unread_count", val);
    }

    public static int getHeadIconUpdateUnreadCount(){
        return PrefsHelper.getInt("head_icon_update_unread_count");
    }

    public static void setPhoneIconUpdateUnreadCount(int val){
        PrefsHelper.putValue("phone_icon_update_unread_count", val);
    }

    public static int getPhoneIconUpdateUnreadCount(){
        return PrefsHelper.getInt("phone_icon_update_unread_count");
    }

    public static void setCallshowGroupUpdateUnreadCount(int val){
        PrefsHelper.putValue("callshow_group_update_unread_count", val);
    }

    public static int getCallshowGroupUpdateUnreadCount(){
        return PrefsHelper.getInt("callshow_group_update_unread_count");
    }

    public static void setBellUpdateUnreadCount(int val){
        PrefsHelper.putValue("bell_update_unread_count", val);
    }

    public static int getBellUpdateUnreadCount(){
        return PrefsHelper.getInt("bell_update_unread_count");
    }

    public static void setAnswerIconUpdateUnreadCount(int val){
        PrefsHelper.putValue("answer_icon_update_unread_count", val);
    }

    public static int getAnswerIconUpdateUnreadCount(){
        return PrefsHelper.getInt("answer_icon_update_unread_count");
    }

    public static void setAppThemeUpdateUnreadCount(int val){
        PrefsHelper.putValue("app_theme_update_unread_count", val);
    }

    public static int getAppThemeUpdateUnreadCount(){
        return PrefsHelper.getInt("app_theme_update_unread_count");
    }

    public static void setMarginalFlashUpdateUnreadCount(int val){
        PrefsHelper.putValue("marginal_flash_update_unread_count", val);
    }

    public static int getMarginalFlashUpdateUnreadCount(){
        return PrefsHelper.getInt("marginal_flash_update_unread_count");
    }

    public static void setVideoRingtoneUpdateUnreadCount(int val){
        PrefsHelper.putValue("video_ringtone_update_unread_count", val);
    }

    public static int getVideoRingtoneUpdateUnreadCount(){
        return PrefsHelper.getInt("video_ringtone_update_unread_count");
    }

    public static void setUploadVideoReadStatus(boolean isRead){
        PrefsHelper.putValue("upload_video_read_status", isRead);
    }

    public static boolean isUploadVideoReadStatus(){
        return PrefsHelper.getValue("upload_video_read_status", false);
    }

    public static void setHeadIconUpdateReadStatus(boolean isRead){
        PrefsHelper.putValue("head_icon_update_read_status", isRead);
    }

    public static boolean isHeadIconUpdateReadStatus(){
        return PrefsHelper.getValue("head_icon_update_read_status", false);
    }

    public static void setPhoneIconUpdateReadStatus(boolean isRead){
        PrefsHelper.putValue("phone_icon_update_read_status", isRead);
    }

    public static boolean isPhoneIconUpdateReadStatus(){
        return PrefsHelper.getValue("phone_icon_update_read_status", false);
    }

    public static void setCallshowGroupUpdateReadStatus(boolean isRead){
        PrefsHelper.putValue("callshow_group_update_read_status", isRead);
    }

    public static boolean isCallshowGroupUpdateReadStatus(){
        return PrefsHelper.getValue("callshow_group_update_read_status", false);
    }

    public static void setBellUpdateReadStatus(boolean isRead){
        PrefsHelper.putValue("bell_update_read_status", isRead);
    }

    public static boolean isBellUpdateReadStatus(){
        return PrefsHelper.getValue("bell_update_read_status", false);
    }

    public static void setAnswerIconUpdateReadStatus(boolean isRead){
        PrefsHelper.putValue("answer_icon_update_read_status", isRead);
    }

    public static boolean isAnswerIconUpdateReadStatus(){
        return PrefsHelper.getValue("answer_icon_update_read_status", false);
    }

    public static void setAppThemeUpdateReadStatus(boolean isRead){
        PrefsHelper.putValue("app_theme_update_read_status", isRead);
    }

    public static boolean isAppThemeUpdateReadStatus(){
        return PrefsHelper.getValue("app_theme_update_read_status", false);
    }

    public static void setMarginalFlashUpdateReadStatus(boolean isRead){
        PrefsHelper.putValue("marginal_flash_update_read_status", isRead);
    }

    public static boolean isMarginalFlashUpdateReadStatus(){
        return PrefsHelper.getValue("marginal_flash_update_read_status", false);
    }

    public static void setVideoRingtoneUpdateReadStatus(boolean isRead){
        PrefsHelper.putValue("video_ringtone_update_read_status", isRead);
    }

    public static boolean isVideoRingtoneUpdateReadStatus(){
        return PrefsHelper.getValue("video_ringtone_update_read_status", false);
    }

    public static void setDefaultUseLatelySim(boolean isuse) {
        PrefsHelper.putValue("default_use_lately_sim", isuse);
    }

    public static boolean isDefaultUseLatelySim() {
        return PrefsHelper.getValue("default_use_lately_sim", false);
    }

    public static void appendMdaPointMiss(String s){
        // Reads the accumulated string before checking s, and writes only when s is non-empty.
        StringBuilder sb = new StringBuilder(PrefsHelper.getString("mda_point_miss"));
        if (!TextUtils.isEmpty(s)){
            // Appends s followed by a "#" separator. With "a#" stored, appending "b" stores
            // "a#b#", so entries can be split on "#".
            PrefsHelper.putValue("mda_point_miss", sb.append(s).append("#").toString());
        }
    }

    public static void setFirstSplashTime(long time){
        PrefsHelper.putValue("first_splash_time", time);
    }

    public static long getFirstSplashTime(){
        return PrefsHelper.getLong("first_splash_time");
    }

    public static void setWallpaperDesktopVoice(int voice) {
        PrefsHelper.putValue("wallpaper_desktop_voice", voice);
    }

    public static int getWallpaperDesktopVoice() {
        // Both wallpaper volume getters read 100 until a value has been stored.
        return PrefsHelper.getValue("wallpaper_desktop_voice", 100);
    }

    public static void setWallpaperScreenVoice(int voice) {
        PrefsHelper.putValue("wallpaper_screen_voice", voice);
    }

    public static int getWallpaperScreenVoice() {
        return PrefsHelper.getValue("wallpaper_screen_voice", 100);
    }

    public static void setAppTheme(String id) {
        PrefsHelper.putValue("app_theme", id);
    }

    public static String getAppTheme() {
        return PrefsHelper.getString("app_theme");
    }

    public static void setStringAlt(String key, String path) {
        PrefsHelper.putValue(key, path);
    }

    public static String getStringAlt(String key) {
        // Same raw key access as getString above, under a different name.
        return PrefsHelper.getString(key);
    }

    public static void setClickThemeBubble(boolean isclick) {
        PrefsHelper.putValue("is_click_theme_bubble", isclick);
    }

    public static boolean isClickThemeBubble() {
        return PrefsHelper.getBoolean("is_click_theme_bubble");
    }


    public static long getRedPacketsTime() {
        return PrefsHelper.getLong("red_packets_time");
    }


    public static boolean isRedPacketsUse() {
        // Defaults to false until the key is written.
        return PrefsHelper.getValue("is_red_packets_use", false);
    }

    public static void setRecommendVideoControl(boolean isControl) {
        PrefsHelper.putValue("recommend_video_control", isControl);
    }

    public static boolean isRecommendVideoControl() {
        // Defaults to true, so the recommend-video control is on until set false.
        return PrefsHelper.getValue("recommend_video_control",true);
    }

    //记录配置的广告允许播放的最短时间
    public static void setAdMinPlayTime(int time) {
        PrefsHelper.putValue("ad_min_play_time", time);
    }

    public static int getAdMinPlayTime() {
        // Returns whatever PrefsHelper.getInt yields for a missing key until a time is configured.
        return PrefsHelper.getInt("ad_min_play_time");
    }


    //记录是否打开来电拦截
    public static void setInterceptionPhone(boolean isOpen){
        PrefsHelper.putValue("interception_phone", isOpen);
    }

    public static boolean isInterceptionPhone(){
       // Uses getBoolean with no explicit default, while the black-list switch below defaults to
       // true. The two switches therefore start from different defaults.
       return PrefsHelper.getBoolean("interception_phone");
    }

    //记录是否打开黑名单拦截
    public static void setInterceptionBlackList(boolean isOpen) {
        PrefsHelper.putValue("interception_black_list", isOpen);
    }

    public static boolean isInterceptionBlackList() {
        return PrefsHelper.getValue("interception_black_list",true);
    }

    //保存来电拦截的信息
    public static void saveInterceptionInfo(@NonNull InterceptionType interceptionType) {
        // @NonNull on the parameter marks that callers pass a real value. The serialized JSON
        // replaces the previously stored info.
        PrefsHelper.putValue("interception_info", new Gson().toJson(interceptionType));
    }

    @Nullable
    public static InterceptionType getInterceptionInfo() {
        String info = PrefsHelper.getString("interception_info");
        // No stored info gives null, matching the @Nullable on the method.
        if (TextUtils.isEmpty(info))
            return null;
        return new Gson().fromJson(info, InterceptionType.class);
    }

    //保存广告渠道
    public static void setAdChannel(int channel) {
        PrefsHelper.putValue("ad_channal", channel);
    }

    //保存黑名单数据
    public static void saveBlackList(@NonNull List<BlackListBean> list) {
        // The whole list replaces the previous black-list JSON; entries are not merged with those
        // already stored.
        PrefsHelper.putValue("black_list_data", new Gson().toJson(list));
    }

    @Nullable
    public static List<BlackListBean> getBlackList() {
        String list = PrefsHelper.getString("black_list_data");
        // Returns null rather than an empty list when nothing is stored, so callers must check
        // before iterating.
        if (TextUtils.isEmpty(list))
            return null;
        Type listType = new TypeToken<List<BlackListBean>>() {
        }.getType();
        return new Gson().fromJson(list, listType);
    }

    //读取未连接黑名单数据
    @Nullable
    public static List<BlackListBean> getUnconnectBlackList() {
        // Kept under its own key, apart from the main black list, so each list is read and saved
        // independently.
        String list = PrefsHelper.getString("un_connect_black_list_data");
        if (TextUtils.isEmpty(list))
            return null;
        Type listType = new TypeToken<List<BlackListBean>>() {
        }.getType();
        return new Gson().fromJson(list, listType);
    }

    //保存未连接（尚未写入服务端）的黑名单数据
    public static void saveUnconnectBlackList(@NonNull List<BlackListBean> list) {
        // Overwrites the pending list as a whole. Callers that add one entry must read, append and
        // save the full list.
        PrefsHelper.putValue("un_connect_black_list_data", new Gson().toJson(list));
    }

    //保存号码标记：MarkInterceptionDialog 的类型（1 诈骗 2 骚扰 3 房产中介 4 广告保险，9 勾选项），按号码累计
    public static void addPhoneMark(String phone, int type) {
        // Reads the whole phone-to-types map, changes one entry and writes the whole map back on
        // each call.
        Map<String, List<Integer>> marks = getPhoneMarkMap();
        List<Integer> types = marks.get(phone);
        // The first mark for a number creates its list and registers it in the map, so the write
        // below includes it.
        if (types == null) {
            types = new ArrayList<>();
            marks.put(phone, types);
        }
        // A type is recorded at most once per number. With [2] stored, adding 2 leaves [2] and
        // adding 1 gives [2, 1].
        if (!types.contains(type)) {
            types.add(type);
        }
        PrefsHelper.putValue("phone_mark_data", new Gson().toJson(marks));
    }

    @NonNull
    public static List<Integer> getPhoneMarks(String phone) {
        // Each call parses the map afresh, so changes to the returned list are not stored; use
        // addPhoneMark to persist.
        List<Integer> types = getPhoneMarkMap().get(phone);
        // An unmarked number yields a new empty list instead of null, as the @NonNull annotation
        // states.
        return types == null ? new ArrayList<Integer>() : types;
    }

    private static Map<String, List<Integer>> getPhoneMarkMap() {
        String marks = PrefsHelper.getString("phone_mark_data");
        // Nothing stored yields a new empty HashMap, so addPhoneMark can put into it and save the
        // first entry.
        if (TextUtils.isEmpty(marks))
            return new HashMap<>();
        // Parsed as HashMap<String, List<Integer>> so the returned map is mutable for
        // addPhoneMark.
        return new Gson().fromJson(marks, new TypeToken<HashMap<String, List<Integer>>>() {
        }.getType());
    }

    //保存边缘闪开关状态
    public static void setMarginalFlashSwitch(boolean open) {
        PrefsHelper.putValue("marginal_flash_switch", open);
    }

    public static boolean isMarginalFlashSwitch() {
        // Relies on PrefsHelper.getBoolean's default until the switch is first set.
        return PrefsHelper.getBoolean("marginal_flash_switch");
    }

    public static void setMarginalFlashTimes(int times) {
        PrefsHelper.putValue("marginal_flash_times", times);
    }

    public static int getMarginalFlashTimes() {
        // Reads 0 until a count has been stored.
        return PrefsHelper.getValue("marginal_flash_times",0);
    }

    //保存当前边缘闪arr
    public static void setCurrentMarginalFlash(String arr) {
        PrefsHelper.putValue("current_marginal_flash", arr);
    }

    public static String getCurrentMarginalFlash() {
        return PrefsHelper.getString("current_marginal_flash");
    }

    //标识qq边缘闪
    public static void setQqMarginalFlash(boolean isQqMarginal) {
        PrefsHelper.putValue("qq_marginal_flash", isQqMarginal);
    }

    public static boolean isQqMarginalFlash() {
        // The QQ and WeChat marginal-flash flags are independent keys, and both can be true at
        // once.
        return PrefsHelper.getBoolean("qq_marginal_flash");
    }

    //标识wechat边缘闪
    public static void setWechatMarginalFlash(boolean isQqMarginal) {
        PrefsHelper.putValue("wechat_marginal_flash", isQqMarginal);
    }

    public static boolean isWechatMarginalFlash() {
        return PrefsHelper.getBoolean("wechat_marginal_flash");
    }

    public static void incrementLockCount() {
        // Reads the current count, adds one and stores it; the first call after install stores 1,
        // since the count reads 0 before any write.
        PrefsHelper.putValue("lock_count", (getLockCount() + 1));
    }

    public static int getLockCount() {
        // Reads 0 until incrementLockCount has stored a value.
        return PrefsHelper.getValue("lock_count",0);
    }

    // The accessors below are the names the screens call; where a value is already kept under
    // another name, they read and write that same key.

    public static boolean isCallShowEnabled() {
        // These three accessors read the same "isOpenCallShow" key, so setOpenCallShow(false)
        // turns all three false together.
        return isOpenCallShow();
    }

    public static boolean isCallFloatEnabled() {
        return isOpenCallShow();
    }

    public static boolean getCallShowState() {
        return isOpenCallShow();
    }

    public static boolean isPhoneInterception() {
        // Reads the "interception_phone" key through isInterceptionPhone and keeps its getBoolean
        // default.
        return isInterceptionPhone();
    }

    public static boolean isBlackListInterception() {
        // Reads the "interception_black_list" key, which defaults to true.
        return isInterceptionBlackList();
    }

    public static void setOffHook(boolean offhook) {
        // Writes the same "is_offhook" key as setOffhook; the capitalization is the only
        // difference.
        setOffhook(offhook);
    }

    /**
     * The unlock marks, one key per item id: an item reads as locked until its mark is cleared
     * (PersonalAvatarView and AnswerTypeView clear the marks of their free items).
     */
    public static boolean needUnlockAvatar(String id) {
        // Unknown ids read true because isFlagTrue defaults to true. An item counts as unlocked
        // only after false is stored under its id.
        return isFlagTrue(id);
    }

    public static boolean needUnlockAnswerType(String id) {
        // Same default-true rule through isFlagTrueAlt. Answer-type ids share one key space with
        // avatar and call-button ids, so equal ids share one mark.
        return isFlagTrueAlt(id);
    }

    public static boolean needUnlockCallBtn(String id) {
        // Default-true read through isFlagTrueSecond, keyed by the call-button id.
        return isFlagTrueSecond(id);
    }

    public static SettingBean getSettings() {
        // Reads through getAppConfig, so it returns null both when nothing is stored and when
        // parsing fails.
        return getAppConfig();
    }

    public static void saveSettings(SettingBean settingBean) {
        // A null bean is ignored by saveAppConfig, and a failed serialization leaves the old
        // config in place.
        saveAppConfig(settingBean);
    }

    public static void setMainPageBottomTabs(String json) {
        // Stores the raw JSON string under "main_bottom_tab_with_json"; the string is not checked
        // here.
        setMainBottomTabWithJson(json);
    }

    public static void setAdChannelSource(int channel) {
        // Writes the "ad_channal" key through setAdChannel.
        setAdChannel(channel);
    }

    public static void setScreenAdEnabled(boolean enabled) {
        setScreenAdSwitch(enabled);
    }

    public static void setInsertAdEnabled(boolean enabled) {
        // The insert-ad, reward-ad and ads-paused flags are written here with no getter in this
        // class; readers use their keys elsewhere or through getString-style access.
        PrefsHelper.putValue("insert_ad_enabled", enabled);
    }

    public static void setRewardAdEnabled(boolean enabled) {
        PrefsHelper.putValue("reward_ad_enabled", enabled);
    }

    public static void setAdsPaused(boolean paused) {
        PrefsHelper.putValue("ads_paused", paused);
    }

    public static String getButtonIconVersion() {
        return getVersionSetCallbtn();
    }

    public static void setButtonIconVersion(String version) {
        setVersionSetCallbtn(version);
    }

    public static String getHotWordsVersion() {
        return getVersionSearchHotWord();
    }

    public static void setHotWordsVersion(String version) {
        setVersionSearchHotWord(version);
    }

    public static boolean isFirstLaunch() {
        // Same result as isFirstSplash, including its fallback to the activation-report flag when
        // no value is stored.
        return isFirstSplash();
    }

    public static void setFirstLaunch(boolean first) {
        // Writes "is_first_splash", which then overrides the activation-based default in
        // isFirstSplash.
        setFirstSplash(first);
    }

    public static void setFirstLaunchTime(long time) {
        // Stored under "first_splash_time" and read back by getFirstSplashTime.
        setFirstSplashTime(time);
    }

    public static void setGuideTime(long time) {
        PrefsHelper.putValue("guide_time", time);
    }

    public static void setGuideStep(String step) {
        PrefsHelper.putValue("guide_step", step);
    }

    /**
     * True until the guide step has been reported once.
     */
    public static boolean isGuideReportPending() {
        // Defaults to true, so a fresh install has a report pending until
        // setGuideReportPending(false) is stored.
        return PrefsHelper.getValue("guide_report_pending", true);
    }

    public static void setGuideReportPending(boolean pending) {
        PrefsHelper.putValue("guide_report_pending", pending);
    }

    /**
     * The activation (registration) time; reads the current clock until one is stored.
     */
    public static long getActivationTime() {
        // Inherits getReguserTime's fallback to the current clock while no time is stored.
        return getReguserTime();
    }

    public static void setRegTime(long time) {
        setReguserTime(time);
    }

    /**
     * True while the activation has not been reported.
     */
    public static boolean isActivating() {
        // Negates the report flag, so it reads true on a fresh install and false once
        // isUploadReguser turns true.
        return !isUploadReguser();
    }

    public static boolean isDelaySplash() {
        // Reads the "delay_show_splash_ad" key, using PrefsHelper.getBoolean's default.
        return isDelayShowSplashAd();
    }

    public static void setDelaySplash(boolean delay) {
        setDelayShowSplashAd(delay);
    }

    /**
     * The start-up ad control from the server config; "1" turns the splash delay on.
     */
    public static String getDelaySwitch() {
        // Returns the raw stored string from getAdvertAppstartControl, unparsed.
        return getAdvertAppstartControl();
    }

    public static boolean hasDelayedSplashAd() {
        // Defaults to false until the key is written elsewhere.
        return PrefsHelper.getValue("has_delayed_splash_ad", false);
    }

    public static String getLastReportDate() {
        return PrefsHelper.getString("last_report_date");
    }

    public static void setLastReportDate(String date) {
        // Stored as the caller's string; comparing it with today's date is left to the caller.
        PrefsHelper.putValue("last_report_date", date);
    }

    public static void setReportedToday(boolean reported) {
        PrefsHelper.putValue("reported_today", reported);
    }

    /**
     * The back window (TransparentWindowActivity) keeps its show times and counts in the popup
     * keys that TimeAlarmReceiver reads: fromType 0 is the default-app popup, 1 the steady
     * (setting) popup, 3 the call-show popup and 4 the personal (fun) popup.
     */
    public static void setLastBackWindowTime(long time) {
        // Writes "popup_show_time", the same key that getPopupShowTime reads.
        setPopupShowTime(time);
    }

    public static void setNeedShowBackWindow(boolean need) {
        PrefsHelper.putValue("need_show_back_window", need);
    }

    public static void setSetDefaultShowTime(long time) {
        // fromType 0 maps onto the popup_show_default_* keys for both time and count.
        setPopupShowDefaultTime(time);
    }

    public static int getSetDefaultClickCount() {
        return getPopupShowDefaultShowCount();
    }

    public static void setSetDefaultClickCount(int count) {
        setPopupShowDefaultShowCount(count);
    }

    public static void setSettingShowTime(long time) {
        // fromType 1 maps onto the popup_show_steady_* keys.
        setPopupShowSteadyTime(time);
    }

    public static int getSettingClickCount() {
        return getPopupShowSteadyShowCount();
    }

    public static void setSettingClickCount(int count) {
        setPopupShowSteadyShowCount(count);
    }

    public static int getHotVideoShowCount() {
        // fromType 3 uses the popup_show_set_callshow counter. No show time is kept for it here.
        return getPopupShowSetCallShow();
    }

    public static void setHotVideoShowCount(int count) {
        setPopupShowSetCallShow(count);
    }

    public static void setFunShowTime(long time) {
        // fromType 4 maps onto the popup_show_set_personal* time and count keys.
        setPopupShowSetPersonalTime(time);
    }

    public static int getFunClickCount() {
        return getPopupShowSetPersonalCount();
    }

    public static void setFunClickCount(int count) {
        setPopupShowSetPersonalCount(count);
    }

    public static void setDhid(String id) {
        // Writes the key read by getDhid; it is kept apart from the "real_dhid" key below.
        PrefsHelper.putValue("dhid", id);
    }

    public static void setRealDhid(String id) {
        // Writes the key read by getRealDhid; the two ids are stored independently.
        PrefsHelper.putValue("real_dhid", id);
    }
}
