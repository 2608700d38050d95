/*
 * Declares the Retrofit endpoints the app calls on its main server: video lists and tags, login
 * and user info, video submission and management, praise, account binding, materials, orders and a
 * set of statistics posts. Retrofit supplies the implementation; each method returns a Call that
 * runs only when execute or enqueue is invoked, and a Call runs once. Paths are relative, so they
 * resolve against the base URL of whichever Retrofit instance creates this interface. Most values
 * are String form fields; the few int parameters are sent as their text, and a null field or query
 * value is left out of the request.
 */
package com.garlenia.jper.network;

import com.garlenia.jper.model.Response.ActiveDetailResponse;
import com.garlenia.jper.model.Response.ActiveResponse;
import com.garlenia.jper.model.Response.AppInitResponse;
import com.garlenia.jper.model.Response.BaseResponse;
import com.garlenia.jper.model.Response.BindAccountResponse;
import com.garlenia.jper.model.Response.ChannelInfoResponse;
import com.garlenia.jper.model.Response.EventsLabelResponse;
import com.garlenia.jper.model.Response.HotListResponse;
import com.garlenia.jper.model.Response.HotWordResponse;
import com.garlenia.jper.model.Response.LabelResponse;
import com.garlenia.jper.model.Response.MaterialListResponse;
import com.garlenia.jper.model.Response.MaterialTypeResponse;
import com.garlenia.jper.model.Response.OrderResponse;
import com.garlenia.jper.model.Response.PraiseResponse;
import com.garlenia.jper.model.Response.RecommendResponse;
import com.garlenia.jper.model.Response.Result;
import com.garlenia.jper.model.Response.SoundListReponse;
import com.garlenia.jper.model.Response.UserInfoResponse;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.garlenia.jper.model.Response.UserResponse;
import com.garlenia.jper.model.Response.UserVideoDataResponse;
import com.garlenia.jper.model.Response.VideoInfoSubmitResponse;
import com.garlenia.jper.model.Response.WeatherResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ApiStores {

    /**
     * A parameterless GET, so the request is just the fixed path.
     */
    @GET("video/activity-tag")
    Call<EventsLabelResponse> getEventsLabel();

    /**
     * Paging values are Strings, so a caller passes "1", not 1; session_id goes with every page
     * request.
     */
    @FormUrlEncoded
    @POST("video/hot-list")
    Call<HotListResponse> getHotList(@Field("page") String page, @Field("page_size") String page_size, @Field("tag_id") String tag_id, @Field("session_id") String session_id);

    @GET("video/tag-list")
    Call<LabelResponse> getLabels();

    /**
     * Same path and token field as getUserInfo below. The two differ only in how the reply is
     * parsed, here as Result<UserResponse>, so a change to this endpoint's reply affects both.
     */
    @FormUrlEncoded
    @POST("user/userInfo")
    Call<Result<UserResponse>> refreshToken(@Field("token") String token);

    /**
     * Parses the same user/userInfo reply into UserInfoResponse instead of Result<UserResponse>.
     */
    @FormUrlEncoded
    @POST("user/userInfo")
    Call<UserInfoResponse> getUserInfo(@Field("token") String token);

    /**
     * Form fields are matched by name, not position, so the order here matters only to Java
     * callers. Because all ten are Strings, swapping two arguments still compiles and sends the
     * wrong values.
     */
    @FormUrlEncoded
    @POST("login/third-login")
    Call<Result<UserResponse>> login(@Field("login_type") String login_type,
                                     @Field("code") String code,
                                     @Field("from") String from,
                                     @Field("uid") String uid,
                                     @Field("access_token") String access_token,
                                     @Field("refresh_token") String refresh_token,
                                     @Field("expires_in") String expires_in,
                                     @Field("app_version") String app_version,
                                     @Field("app_type") String app_type,
                                     @Field("channel_id") String channel_id);

    /**
     * Takes the same fields as login except code, posts them to a separate path, and parses the
     * reply into the same Result<UserResponse>.
     */
    @FormUrlEncoded
    @POST("login/weixin-login")
    Call<Result<UserResponse>> wxLogin(@Field("login_type") String login_type,
                                       @Field("from") String from,
                                       @Field("uid") String uid,
                                       @Field("access_token") String access_token,
                                       @Field("refresh_token") String refresh_token,
                                       @Field("expires_in") String expires_in,
                                       @Field("app_version") String app_version,
                                       @Field("app_type") String app_type,
                                       @Field("channel_id") String channel_id);

    /**
     * Takes seventeen String fields, so numbers such as width, height, video_len and tag_id must
     * be turned into text first. An argument passed as null is left out of the form, so the server
     * sees that key as missing rather than empty.
     */
    @FormUrlEncoded
    @POST("user/submit-video-info")
    Call<VideoInfoSubmitResponse> submitVideoInfo(@Field("token") String token,
                                                  @Field("video_url") String video_url,
                                                  @Field("title") String title,
                                                  @Field("cover") String cover,
                                                  @Field("is_secret") String is_secret,
                                                  @Field("video_len") String video_len,
                                                  @Field("segment") String segment,
                                                  @Field("video_filter") String video_filter,
                                                  @Field("video_element") String video_element,
                                                  @Field("shape") String shape,
                                                  @Field("tag_id") String tag_id,
                                                  @Field("activity_id") String activity_id,
                                                  @Field("location") String location,
                                                  @Field("width") String width,
                                                  @Field("height") String height,
                                                  @Field("music") String music,
                                                  @Field("recording") String recording);

    /**
     * Sends only the token and the video uuid; the reply is a bare BaseResponse with no video
     * data.
     */
    @FormUrlEncoded
    @POST("user/set-secret")
    Call<BaseResponse> getSecret(@Field("token") String token, @Field("uuid") String uuid);

    /**
     * Carries both token and other_token; either one passed as null is left out of the form.
     */
    @FormUrlEncoded
    @POST("user/user-videolist")
    Call<UserProductionResponse> getUserProduction(@Field("token") String token, @Field("page") String page,
                                                   @Field("page_size") String page_size, @Field("other_token") String other_token,
                                                   @Field("session_id") String session_id);

    /**
     * Takes session_id before token, the reverse of most methods here; both are Strings, so a swap
     * still compiles.
     */
    @FormUrlEncoded
    @POST("user/user-video-data")
    Call<UserVideoDataResponse> getUserVideoData(@Field("session_id") String session_id, @Field("token") String token);

    /**
     * Sends session_id, which cancelPraise below does not; both key the video by uuid and reply
     * with PraiseResponse.
     */
    @FormUrlEncoded
    @POST("video/click-praise")
    Call<PraiseResponse> clickPraise(@Field("token") String token, @Field("session_id") String session_id, @Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("video/cancel-praise")
    Call<PraiseResponse> cancelPraise(@Field("token") String token, @Field("uuid") String uuid);

    /**
     * Names the video only by uuid plus the token; the reply is a bare BaseResponse.
     */
    @FormUrlEncoded
    @POST("video/del-video")
    Call<BaseResponse> deleteVideo(@Field("token") String token, @Field("uuid") String uuid);

    //第三方账号绑定
    @FormUrlEncoded
    @POST("user/bind-account")
    Call<BindAccountResponse> bindAccount(@Field("token") String token,
                                          @Field("type") String type,
                                          @Field("code") String code,
                                          @Field("platform") String platform,
                                          @Field("app_key") String app_key,
                                          @Field("app_secret") String app_secret,
                                          @Field("oauth_token") String oauth_token);

    @FormUrlEncoded
    @POST("user/cancel-bind")
    Call<BaseResponse> cancelBind(@Field("token") String token, @Field("type") String type);

    //天气
    @GET("extra/weather")
    Call<WeatherResponse> getWeather(@Query("city") String city, @Query("type") String type);

    //音效列表
    @GET("material/material-sound-lists")
    Call<SoundListReponse> getSoundlists();

    /**
     * The material calls share their fields: this one takes material_id, getMaterialList adds
     * material_type_id, and downloadMaterial takes both plus mid.
     */
    @FormUrlEncoded
    @POST("material/material-types")
    Call<MaterialTypeResponse> getMaterialTypes(@Field("material_id") String material_id);

    @FormUrlEncoded
    @POST("material/material-lists")
    Call<MaterialListResponse> getMaterialList(@Field("material_id") String material_id,
                                               @Field("material_type_id") String material_type_id);


    @FormUrlEncoded
    @POST("material/material-down")
    @Streaming
    Call<ResponseBody> downloadMaterial(@Field("material_id") String material_id,
                                        @Field("material_type_id") String material_type_id,
                                        @Field("mid") String retmid);


    //推送上传devicetoke
    @FormUrlEncoded
    @POST("user/push")
    Call<BaseResponse> bindPush(@Field("token") String token,
                                @Field("uuid") String uuid,
                                @Field("type") String type);


    //搜索热词
    @POST("case/hot-word")
    Call<HotWordResponse> getHotWord();


    //记录app进入
    @FormUrlEncoded
    @POST("case/enter-record")
    Call<AppInitResponse> enterApp(@Field("device_uid") String device_uid,
                                   @Field("device_version") String device_version,
                                   @Field("channel_id") String channel_id,
                                   @Field("app_version") String app_version,
                                   @Field("app_type") String app_type,
                                   @Field("require_advertisement") String require_advertisement);


    //pvuv统计
    @FormUrlEncoded
    @POST("case/page-case")
    Call<BaseResponse> pvuvCount(@Field("token") String token,
                                 @Field("uuid") String uuid,
                                 @Field("platform") String platform,
                                 @Field("channel_id") String channel_id,
                                 @Field("app_version") String app_version,
                                 @Field("app_type") String app_type,
                                 @Field("position") String position,
                                 @Field("location") String location,
                                 @Field("long_lat") String long_lat);

    //分享统计
    @FormUrlEncoded
    @POST("case/share-case")
    Call<BaseResponse> countShare(@Field("uuid") String uuid,
                                  @Field("platform") String platform,
                                  @Field("app_version") String app_version,
                                  @Field("app_type") String app_type,
                                  @Field("channel_id") String channel_id,
                                  @Field("share_type") String share_type,
                                  @Field("share_url") String share_url,
                                  @Field("share_to") String share_to);

    //更新第三方返回分享状态
    @FormUrlEncoded
    @POST("user/update-video-info")
    Call<BaseResponse> updateShareInfo(@Field("token") String token,
                                       @Field("uuid") String uuid,
                                       @Field("share_to") String share_to);

    //播放统计
    @FormUrlEncoded
    @POST("case/play-video-case")
    Call<BaseResponse> playCount(@Field("uuid") String uuid,
                                 @Field("platform") String platform,
                                 @Field("channel_id") String channel_id,
                                 @Field("app_version") String app_version,
                                 @Field("app_type") String app_type,
                                 @Field("position") String position,
                                 @Field("location") String location,
                                 @Field("long_lat") String long_lat);

    //视频数据统计
    @FormUrlEncoded
    @POST("user/video-case")
    Call<BaseResponse> statVideo(@Field("token") String token,
                                 @Field("uuid") String uuid,
                                 @Field("platform") String platform,
                                 @Field("channel_id") String channel_id,
                                 @Field("app_version") String app_version,
                                 @Field("app_type") String app_type,
                                 @Field("cloud_id") String cloud_id,
                                 @Field("start_time") String start_time,
                                 @Field("end_time") String end_time,
                                 @Field("ymz_type") String ymz_type,
                                 @Field("video_filter") String video_filter,
                                 @Field("video_element") String video_element,
                                 @Field("shape") String shape,
                                 @Field("music") String music);

    //点击广告做的处理
    @FormUrlEncoded
    @POST("case/click-advertisement")
    Call<BaseResponse> click_advertisement(@Field("advertisement_id") String advertisement_id,
                                           @Field("app_type") String app_type,
                                           @Field("app_version") String app_version,
                                           @Field("channel_id") String channel_id);

    //获取渠道号列表
    @GET("extra/get-channels")
    Call<ChannelInfoResponse> getChannelInfo();


    //活动列表
    @FormUrlEncoded
    @POST("activity/activity-list")
    Call<ActiveResponse> activeList(@Field("token") String token,
                                    @Field("session_id") String session_id);

    //活动详情视频列表
    @FormUrlEncoded
    @POST("activity/hot-videos")
    Call<ActiveDetailResponse> activeDetailList(@Field("uuid") String uuid,
                                                @Field("page") int page,
                                                @Field("page_size") int page_size,
                                                @Field("session_id") String session_id);

    //活动埋点统计
    @GET("case/activity-case")
    Call<BaseResponse> activeStatistics(@Query("activity_uuid") String uuid, @Query("platform") int platform,
                                        @Query("app_version") String app_version, @Query("app_type") int app_type,
                                        @Query("channel_id") String channel_id, @Query("type") int type);


    //推荐视频列表
    @FormUrlEncoded
    @POST("video/recommend-list")
    Call<RecommendResponse> recommendList(@Field("last_day") String last_day,
                                          @Field("token") String token,
                                          @Field("session_id") String session_id);


    //刷新第三方信息
    @FormUrlEncoded
    @POST("login/refresh-info")
    Call<BaseResponse> refreshInfo(@Field("token") String token,
                                   @Field("from") String from,
                                   @Field("login_type") String login_type);

    /**
     * The reply is wrapped in Result, as login's is, and is not a BaseResponse subclass. pay_type
     * and pay_method are free-form Strings with no checks here.
     */
    @FormUrlEncoded
    @POST("order/pay_watermark")
    Call<Result<OrderResponse>> createOrder(@Field("token") String token, @Field("pay_type") String pay_type, @Field("pay_method") String pay_method);


}
