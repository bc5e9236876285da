package com.bralazo.beautyshow.net;

import com.bralazo.beautyshow.bean.AccsibilityFileBean;
import com.bralazo.beautyshow.bean.AppVersionBean;
import com.bralazo.beautyshow.bean.BellBannerlBean;
import com.bralazo.beautyshow.bean.CallBtnPreviewBean;
import com.bralazo.beautyshow.bean.BlackListBean;
import com.bralazo.beautyshow.bean.ChangeCallBean;
import com.bralazo.beautyshow.bean.BellEntity;
import com.bralazo.beautyshow.bean.ChannelBean;
import com.bralazo.beautyshow.bean.DydBtnBean;
import com.bralazo.beautyshow.bean.ColsRes;
import com.bralazo.beautyshow.bean.IdentityThemeBean;
import com.bralazo.beautyshow.bean.LikeBellBean;
import com.bralazo.beautyshow.bean.LikeVideoBean;
import com.bralazo.beautyshow.bean.LoginEntity;
import com.bralazo.beautyshow.bean.MarginalFlashBean;
import com.bralazo.beautyshow.bean.PersonalAvatarBean;
import com.bralazo.beautyshow.bean.MusicCateEntity;
import com.bralazo.beautyshow.bean.UploadKeyInfoEntity;
import com.bralazo.beautyshow.bean.MultipeSearchBean;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.bean.SearchHotWord;
import com.bralazo.beautyshow.bean.SearchSuggestBean;
import com.bralazo.beautyshow.bean.SearchTagBean;
import com.bralazo.beautyshow.bean.SettingBean;
import com.bralazo.beautyshow.bean.ShortVideoCount;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.bean.SuggestEntity;

import java.util.LinkedList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 业务接口。分页参数 page 从 0 开始；设备号等公共参数由 SignInterceptor 统一追加。
 */
public interface ApiService {

    //启动配置
    @GET("api/config/startup")
    Call<ResponseDate<SettingBean>> getStartupConfig();

    //机型信息文件（加密）
    @GET("api/accs/rominfo")
    Call<ResponseDate<AccsibilityFileBean>> getRomInfoFile();

    //机型对应的权限规则文件（加密）
    @GET("api/accs/rule")
    Call<ResponseDate<AccsibilityFileBean>> getPermissionRuleFile(@Query("romId") int romId);

    //首页视频列表
    @GET("api/video/list")
    Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> getVideoList(@Query("formType") String formType, @Query("page") int page, @Query("size") int size);

    //我喜欢的视频
    @GET("api/video/like/list")
    Call<ResponseDate<LikeVideoBean>> getLikeVideoList(@Query("page") int page, @Query("size") int size);

    //频道列表
    @GET("api/channel/list")
    Call<ResponseDate<LinkedList<ChannelBean>>> getChannelList(@Query("type") String type);

    //频道（或标签）下的视频
    @GET("api/channel/videos")
    Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> getChannelVideoList(@Query("channelId") String channel, @Query("page") int page, @Query("size") int size);

    //铃声首页栏目
    @GET("api/bell/columns")
    Call<ResponseDate<List<ColsRes>>> getBellColumns();

    //铃声 banner
    @GET("api/bell/banners")
    Call<ResponseDate<List<BellBannerlBean>>> getBellBanners();

    //铃声全部分类
    @GET("api/bell/categories")
    Call<ResponseDate<List<ColsRes>>> getBellCategories();

    //分类下的铃声
    @GET("api/bell/list")
    Call<ResponseDate<List<ResItemSimple>>> getBellList(@Query("cateId") String cateId, @Query("page") int page, @Query("size") int size);

    //我喜欢的铃声
    @GET("api/bell/like/list")
    Call<ResponseDate<LikeBellBean>> getLikeBellList(@Query("page") int page, @Query("size") int size);

    @FormUrlEncoded
    @POST("api/res/like")
    Call<ResponseDate> like(@Field("rid") String rid, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/res/unlike")
    Call<ResponseDate> unlike(@Field("rid") String rid, @Field("type") String type);

    //收藏
    @FormUrlEncoded
    @POST("api/res/collect")
    Call<ResponseDate> collectRes(@Field("rid") String rid, @Field("type") String type);

    //喜欢的视频数
    @GET("api/video/like/count")
    Call<ResponseDate<LikeVideoBean>> getLikeCount();

    //我上传的视频数
    @GET("api/video/upload/count")
    Call<ResponseDate<ShortVideoCount>> getShortVideoCount();

    //来电主题
    @GET("api/theme/list")
    Call<ResponseDate<List<IdentityThemeBean>>> getThemeList(@Query("page") int page, @Query("size") int size);

    //换壳视频组
    @GET("api/group/list")
    Call<ResponseDate<List<ChangeCallBean>>> getChangeCallGroups(@Query("page") int page, @Query("size") int size);

    //边缘闪
    @GET("api/flash/list")
    Call<ResponseDate<List<MarginalFlashBean>>> getMarginalFlashList(@Query("page") int page, @Query("size") int size);

    //个性按钮
    @GET("api/callbtn/list")
    Call<ResponseDate<List<CallBtnPreviewBean>>> getCallBtnList(@Query("page") int page, @Query("size") int size);

    //人物框
    @GET("api/avatar/list")
    Call<ResponseDate<List<PersonalAvatarBean>>> getAvatarList(@Query("page") int page, @Query("size") int size);

    //接听方式
    @GET("api/answertype/list")
    Call<ResponseDate<List<PersonalAvatarBean>>> getAnswerTypeList();

    //金币解锁（type 为 button/head/phone/theme/showgroup/frameFlicker），返回所花金币
    @FormUrlEncoded
    @POST("api/res/unlock")
    Call<ResponseDate<Integer>> unlock(@Field("type") String type, @Field("id") String id);

    //黑名单（按设备）
    @GET("api/blacklist/list")
    Call<ResponseDate<List<BlackListBean>>> getBlackList();

    //加入黑名单
    @FormUrlEncoded
    @POST("api/blacklist/add")
    Call<ResponseDate> addBlackList(@Field("name") String name, @Field("phone") String phone);

    //移出黑名单
    @FormUrlEncoded
    @POST("api/blacklist/remove")
    Call<ResponseDate> removeBlackList(@Field("phone") String phone);

    //最新版本信息
    @GET("api/app/version")
    Call<ResponseDate<AppVersionBean>> getAppVersion();

    //保存个人资料（表单：token、nick、gender、year、signature、dhid，可带头像 iconFile），返回保存后的资料
    @Multipart
    @POST("api/user/profile")
    Call<ResponseDate<LoginEntity>> saveUserInfo(@Part List<MultipartBody.Part> parts);

    //音乐库分类
    @GET("api/music/categories")
    Call<ResponseDate<List<MusicCateEntity>>> getMusicCategories();

    //分类下的音乐
    @GET("api/music/list")
    Call<ResponseDate<List<BellEntity>>> getMusicList(@Query("cateId") int cateId, @Query("page") int page, @Query("size") int size);

    //音乐库搜索：标题或歌手含关键字的音乐
    @GET("api/music/search")
    Call<ResponseDate<List<BellEntity>>> searchMusic(@Query("kw") String kw, @Query("page") int page, @Query("size") int size);

    //音乐库搜索联想词
    @GET("api/music/search/suggest")
    Call<ResponseDate<List<SearchSuggestBean>>> getMusicSuggestions(@Query("kw") String kw);

    //上传凭证：vid 及视频、封面各自的 key、token 和域名
    @GET("api/video/upload/key")
    Call<ResponseDate<UploadKeyInfoEntity>> getUploadKey();

    //上传文件（视频或封面）
    @POST("api/upload")
    Call<ResponseDate> uploadFile(@Query("key") String key, @Query("token") String token, @Body RequestBody file);

    //发布已上传的视频
    @FormUrlEncoded
    @POST("api/video/publish")
    Call<ResponseDate> publishVideo(@Field("vid") String vid, @Field("title") String title);

    //我上传的视频（type 124 已上传，125 已发布）
    @GET("api/video/upload/list")
    Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> getUploadList(@Query("type") int type, @Query("page") int page, @Query("size") int size);

    //搜索：视频和铃声，两个列表各按自己的页大小
    @GET("api/search")
    Call<ResponseDate<MultipeSearchBean>> searchMultiple(@Query("kw") String kw, @Query("page") int page, @Query("videoSize") int videoSize, @Query("audioSize") int audioSize);

    //搜索结果的下一页：视频
    @GET("api/search/videos")
    Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> searchVideos(@Query("kw") String kw, @Query("page") int page, @Query("size") int size);

    //搜索结果的下一页：铃声
    @GET("api/search/bells")
    Call<ResponseDate<List<ResItemSimple>>> searchBellList(@Query("kw") String kw, @Query("page") int page, @Query("size") int size);

    //搜索联想词
    @GET("api/search/suggest")
    Call<ResponseDate<List<SearchSuggestBean>>> getSearchSuggestions(@Query("kw") String kw);

    //热搜词
    @GET("api/search/hotwords")
    Call<ResponseDate<List<SearchHotWord>>> getSearchHotWords();

    //推荐标签，page 从 1 开始
    @GET("api/search/tags")
    Call<ResponseDate<List<SearchTagBean>>> getSearchTags(@Query("page") int page, @Query("size") int size);

    //铃声搜索
    @GET("api/bell/search")
    Call<ResponseDate<List<BellEntity>>> searchBells(@Query("kw") String kw, @Query("page") int page, @Query("size") int size);

    //铃声搜索联想词
    @GET("api/bell/search/suggest")
    Call<ResponseDate<List<SuggestEntity>>> getBellSuggestions(@Query("kw") String kw);

    //单个视频（链接、推送打开）
    @GET("api/video/detail")
    Call<ResponseDate<ShortVideoInfoBean>> getVideoDetail(@Query("vid") String vid);

    //发现页按钮
    @GET("api/dyd/buttons")
    Call<ResponseDate<List<DydBtnBean>>> getDydButtons();
}
