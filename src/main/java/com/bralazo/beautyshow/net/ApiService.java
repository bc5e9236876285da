package com.bralazo.beautyshow.net;

import com.bralazo.beautyshow.bean.AccsibilityFileBean;
import com.bralazo.beautyshow.bean.BellBannerlBean;
import com.bralazo.beautyshow.bean.ChangeCallBean;
import com.bralazo.beautyshow.bean.BellEntity;
import com.bralazo.beautyshow.bean.ChannelBean;
import com.bralazo.beautyshow.bean.DydBtnBean;
import com.bralazo.beautyshow.bean.ColsRes;
import com.bralazo.beautyshow.bean.IdentityThemeBean;
import com.bralazo.beautyshow.bean.LikeBellBean;
import com.bralazo.beautyshow.bean.LikeVideoBean;
import com.bralazo.beautyshow.bean.MarginalFlashBean;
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

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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
