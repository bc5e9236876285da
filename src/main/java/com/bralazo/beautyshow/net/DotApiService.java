package com.bralazo.beautyshow.net;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 打点上报接口，字段顺序见 StatReporter。
 */
public interface DotApiService {

    @FormUrlEncoded
    @POST("api/dot/upload")
    Call<ResponseDate> uploadDot(@Field("time") long time, @Field("category") String category,
                                 @Field("action") String action, @Field("vid") String vid,
                                 @Field("rid") String rid, @Field("value") String value,
                                 @Field("p1") String p1, @Field("p2") String p2,
                                 @Field("p3") String p3, @Field("p4") String p4,
                                 @Field("p5") String p5, @Field("flag") boolean flag);
}
