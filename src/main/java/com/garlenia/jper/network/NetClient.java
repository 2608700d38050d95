/*
 * Sends the app's HTTP API requests through one lazily built Retrofit and OkHttp client, and turns
 * each asynchronous reply into listener callbacks or log lines. getInstance creates the single
 * instance. Its constructor builds the client and then settles the channel id, either from
 * KeyStoreUtils or through an asynchronous getChannelInfo request. Most request methods enqueue a
 * call and, on an HTTP 2xx reply with a body, pass an accepted result code to
 * ResponseListener.onSuccess with the caller's tag; other codes go to onFailure with the server's
 * msg. The statistics methods only log. mChannelId is shared by many requests, so calls sent
 * before the channel lookup answers carry the default "4".
 */
package com.garlenia.jper.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garlenia.jper.R;
import com.garlenia.jper.base.App;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.manager.UserManager;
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
import com.garlenia.jper.model.Response.UserInfoResponse;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.garlenia.jper.model.Response.UserResponse;
import com.garlenia.jper.model.Response.UserVideoDataResponse;
import com.garlenia.jper.model.Response.VideoInfoSubmitResponse;
import com.garlenia.jper.model.Response.WeatherResponse;
import com.garlenia.jper.utils.FileDownManger;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.jper.utils.SessionUtil;
import com.garlenia.jper.utils.StringCommon;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit service for the whole process. Callers reach it through getInstance and
 * either use the wrapper methods below, which enqueue the request and interpret the reply, or take
 * the raw ApiStores through getApiStores.
 */
public class NetClient {

    /**
     * Relative endpoint paths in ApiStores resolve against this base. It ends in a slash, which
     * Retrofit requires of a base URL with a path. server may replace its scheme, host and port
     * before it is used.
     */
    public static final String BASE_URL = "http://api.example/app/api2.3/";

    /**
     * Created once in the constructor from retrofit. Every wrapper method builds its Call through
     * it, so it must be assigned before getChannelInfo runs.
     */
    private ApiStores service;
    /**
     * Used only to create service; nothing else in the class reads it after construction.
     */
    private Retrofit retrofit;

    /**
     * Lazily created by getInstance and null until the first call.
     */
    private static NetClient instance = null;

    /**
     * Log tag for class-level logging. Methods that take a TAG parameter shadow this field, which
     * is why some of them write NetClient.TAG explicitly in their log calls.
     */
    private static final String TAG = NetClient.class.getSimpleName();
    /**
     * Sent as the app-type field by login, wxLogin, the statistics calls and enterApp.
     * activeStatistics sends the same value as the literal int 2 instead.
     */
    private static final String APP_TYPE = "2";
    /**
     * Platform field for the statistics calls and enterApp. activeStatistics passes the matching
     * literal int 1 instead of this string.
     */
    private static final String PLATFORM = "1";

    /**
     * 缓存渠道信息
     */
    private String mChannelId = "4";

    /**
     * Builds the HTTP stack, then settles the channel id. Interceptors run in the order added, so
     * LoggingInterceptor sees each request before the HttpLoggingInterceptor. That interceptor
     * stays at its default level because setLevel is never called. Connect, write and read each
     * time out after 10 seconds, and a timeout arrives in the callbacks' onFailure.
     */
    private NetClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // Gson decodes each response body into the model class declared by the ApiStores method. A
        // body that fails to convert is delivered to onFailure rather than onResponse.
        retrofit = new Retrofit.Builder()
                .baseUrl(server(BASE_URL))
                .client(new OkHttpClient.Builder()
                        .addInterceptor(new LoggingInterceptor())
                        .addInterceptor(logging)
                        .connectTimeout(10L, TimeUnit.SECONDS)
                        .writeTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(10L, TimeUnit.SECONDS).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // This must come before the channel lookup below, because getChannelInfo enqueues its
        // request through service.
        service = retrofit.create(ApiStores.class);
        // A stored channel id wins. Only when none is stored does the class ask the server. Until
        // that reply arrives, mChannelId keeps its default "4", so requests sent in the meantime
        // carry "4".
        if (!TextUtils.isEmpty(KeyStoreUtils.getChannelId())){
            mChannelId = KeyStoreUtils.getChannelId();
        } else {
            // Asynchronous: the constructor returns before the reply. getChannelInfo later
            // overwrites mChannelId and stores it, so the next launch takes the branch above
            // instead.
            getChannelInfo();
        }

    }

    /**
     * With the system property jper.server set (e.g. http://127.0.0.1:8089), the url's scheme, host
     * and port become that server's; the path stays.
     */
    public static String server(String url) {
        String server = System.getProperty("jper.server");
        // An unset or empty property returns the url unchanged. replaceFirst strips only the
        // leading scheme and authority, up to but not including the first slash after "://", so
        // the path and anything after it survive.
        return server == null || server.isEmpty() ? url
                : server.replaceAll("/+$", "") + url.replaceFirst("^[a-z]+://[^/]+", "");
    }

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test stops a thread that waited on the lock from building a second client.
     */
    public static NetClient getInstance() {
        if (instance == null) {
            synchronized (NetClient.class) {
                if (instance == null) {
                    // Construction may also start the channel lookup, so the first getInstance
                    // call can issue a network request.
                    instance = new NetClient();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the same ApiStores the wrappers use, for endpoints without a wrapper. Requests made
     * through it get no result-code checks or listener routing from this class.
     */
    public ApiStores getApiStores() {
        return service;
    }

    /**
     * Maps this build's channel name, read from the application's meta-data, to the server's
     * numeric channel id. Rows are scanned in order and compared ignoring case, and the break
     * makes the first match win. Example: the name "store" against rows ("STORE", 7) and ("store",
     * 9) yields "7". With no match, or when the package lookup throws NameNotFoundException, the
     * default "4" is returned.
     */
    private static String getChannelId(List<ChannelInfoResponse.RowsBean> data) {
        String channelId = "4";
        Context context = App.getAppContext();
        try {
            // GET_META_DATA is needed here; without it, metaData would not be filled in for the
            // lookup below.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");

            for (int i = 0; i < data.size(); i++) {
                if (channel.equalsIgnoreCase(data.get(i).getChannel_name())) {
                    channelId = String.valueOf(data.get(i).getChannel_id());
                    break;
                }
            }

            Log.i(TAG, "channel: " + channel + ", channelId: " + channelId);
            return channelId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channelId;
    }

    /**
     * This is the template most wrapper methods below repeat. It enqueues the call, then in
     * onResponse requires an HTTP 2xx and a non-null body. It passes the whole response to
     * onSuccess when the code is 0, and the server's msg to onFailure otherwise. A non-2xx status
     * or an empty body produces no callback at all, so a caller cannot count on hearing back for
     * every request.
     */
    public void getWeather(String longitude, String latitude, final String TAG, final ResponseListener listener) {
        Call<WeatherResponse> call = service.getWeather(longitude, latitude);
        call.enqueue(new Callback<WeatherResponse>() {
            @Override
            public void onResponse(Call<WeatherResponse> call, Response<WeatherResponse> response) {
                // Retrofit's isSuccessful only checks for a status in the 200s; the business
                // outcome lives in the body's code.
                if (response.isSuccessful()) {
                    WeatherResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            // The listener receives the WeatherResponse itself, along with the TAG
                            // the caller passed in, which every callback echoes so one listener
                            // can tell requests apart.
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<WeatherResponse> call, Throwable t) {
                // Only a NoNetWorkException reaches the listener, with the network-problem text.
                // Any other throwable, a timeout included, is printed and the listener never hears
                // of it.
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as getWeather with no request parameters; on code 0 the listener gets the whole
     * LabelResponse.
     */
    public void getLabels(final String TAG, final ResponseListener listener) {
        Call<LabelResponse> call = service.getLabels();
        call.enqueue(new Callback<LabelResponse>() {
            @Override
            public void onResponse(Call<LabelResponse> call, Response<LabelResponse> response) {
                if (response.isSuccessful()) {
                    LabelResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LabelResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as getLabels for the events label list; failures other than a NoNetWorkException
     * are only printed.
     */
    public void getEventsLabel(final String TAG, final ResponseListener listener) {
        Call<EventsLabelResponse> call = service.getEventsLabel();
        call.enqueue(new Callback<EventsLabelResponse>() {
            @Override
            public void onResponse(Call<EventsLabelResponse> call, Response<EventsLabelResponse> response) {
                if (response.isSuccessful()) {
                    EventsLabelResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<EventsLabelResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Password login. Besides the caller's device details, it sends the fixed client name "app",
     * the version string "1.3.4", APP_TYPE and the current mChannelId, so a login made before the
     * channel lookup finishes reports channel "4". Unlike the plain-code methods, success is
     * decided by Result.isSuccessful, and the listener receives only the unwrapped data, not the
     * whole Result.
     */
    public void login(String phone, String password, String device, String model, String deviceType,
                      String systemVersion, final String TAG, final ResponseListener listener) {
        Call<Result<UserResponse>> call = service.login(phone, password, "app", device, model,
                deviceType, systemVersion, "1.3.4", APP_TYPE, mChannelId);
        call.enqueue(new Callback<Result<UserResponse>>() {
            @Override
            public void onResponse(Call<Result<UserResponse>> call, Response<Result<UserResponse>> response) {
                if (response.isSuccessful()) {
                    Result<UserResponse> result = response.body();
                    if (null != result) {
                        if (result.isSuccessful()) {
                            // getData unwraps the payload, so onSuccess gets the UserResponse
                            // rather than the Result around it.
                            listener.onSuccess(TAG, result.getData());
                        } else if (result.getCode() == 3003) {
                            //账号已被冻结
                            listener.onFailure(TAG, App.getAppContext().getString(R.string.frozen_account_tips));
                        } else {
                            // Reached for every non-success code except 3003, which shows the
                            // local frozen-account string instead of the server's message.
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<UserResponse>> call, Throwable t) {
                // Both branches call the listener. A NoNetWorkException gets the network-problem
                // text; every other throwable gets the timeout text, whatever its actual cause.
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    listener.onFailure(TAG, "网络连接超时");
                }
            }
        });
    }

    /**
     * Exchanges the token held by UserManager for a fresh user record. It takes no tag and passes
     * an empty string as the tag on every callback, so a listener that switches on tag must treat
     * "" as this request. Code 3003 maps to the frozen-account string, as in login.
     */
    public void refreshUser(final ResponseListener listener) {
        Call<Result<UserResponse>> call = service.refreshToken(UserManager.getInstance().getToken());
        call.enqueue(new Callback<Result<UserResponse>>() {
            @Override
            public void onResponse(Call<Result<UserResponse>> call, Response<Result<UserResponse>> response) {
                if (response.isSuccessful()) {
                    Result<UserResponse> result = response.body();
                    if (null != result) {
                        if (result.isSuccessful()) {
                            listener.onSuccess("", result.getData());
                        } else if (result.getCode() == 3003) {
                            //账号已被冻结
                            listener.onFailure("", App.getAppContext().getString(R.string.frozen_account_tips));
                        } else {
                            listener.onFailure("", result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<UserResponse>> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure("", "您的网络连接出现问题，请检查网络设置");
                } else {
                    listener.onFailure("", "网络连接超时");
                }
            }
        });

    }

    /**
     * Sends the code and profile fields with the same fixed client name, version, APP_TYPE and
     * mChannelId as login. Success here means code 0 rather than Result.isSuccessful, after which
     * only the data is passed on. Code 3003 gives the frozen-account string.
     */
    public void wxLogin(String code, String device, String nickname, String sex,
                        String headImg, final String TAG, final ResponseListener listener) {
        Call<Result<UserResponse>> call = service.wxLogin(code, "app", device, nickname,
                sex, headImg, "1.3.4", APP_TYPE, mChannelId);
        call.enqueue(new Callback<Result<UserResponse>>() {
            @Override
            public void onResponse(Call<Result<UserResponse>> call, Response<Result<UserResponse>> response) {
                if (response.isSuccessful()) {
                    Result<UserResponse> result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result.getData());
                        } else if (result.getCode() == 3003) {
                            //账号已被冻结
                            listener.onFailure(TAG, App.getAppContext().getString(R.string.frozen_account_tips));
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<UserResponse>> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    listener.onFailure(TAG, "网络连接超时");
                }
            }
        });
    }

    /**
     * Returns the enqueued Call so the caller can cancel it; a cancelled call ends in onFailure,
     * which reports "error" here. The int arguments are sent as decimal strings together with the
     * current session id. Unlike the template, every onResponse path reports to the listener: a
     * non-2xx status or a null body yields "error".
     */
    public Call<HotListResponse> getHotList(final int type, final int pageIndex, final int pageSize,
                                            final String TAG, final ResponseListener listener) {
        Call<HotListResponse> call = service.getHotList(String.valueOf(type), String.valueOf(pageIndex),
                String.valueOf(pageSize), SessionUtil.getSessionId());
        call.enqueue(new Callback<HotListResponse>() {
            @Override
            public void onResponse(Call<HotListResponse> call, Response<HotListResponse> response) {
                // The try also wraps the listener calls. If onSuccess itself throws, the exception
                // is caught and an onFailure with "error" follows for the same request.
                try {
                    if (response.isSuccessful()) {
                        HotListResponse result = response.body();
                        if (null != result) {
                            if (result.getCode() == 0) {
                                listener.onSuccess(TAG, result);
                            } else {
                                listener.onFailure(TAG, result.getMsg());
                            }
                        } else {
                            listener.onFailure(TAG, "error");
                        }
                    } else {
                        listener.onFailure(TAG, "error");
                    }
                } catch (Exception e) {
                    listener.onFailure(TAG, "error");
                }
            }

            @Override
            public void onFailure(Call<HotListResponse> call, Throwable t) {
                // Unlike the template, non-network failures also reach the listener, after the
                // stack trace is printed.
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                    listener.onFailure(TAG, "error");
                }
            }
        });

        return call;
    }

    /**
     * Posts the user id and token with the client name "app". Only codes 0 and 1004 pass the first
     * test: 0 goes to onSuccess with the whole BaseResponse, and 1004 to onFailure with the
     * server's msg. Any other code, like an empty body or a non-2xx status, produces no callback.
     */
    public void refreshInfo(String userId, String token, final String TAG, final ResponseListener listener) {
        Call<BaseResponse> call = service.refreshInfo(userId, "app", token);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (null != result && (result.getCode() == 0 || result.getCode() == 1004)) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result);
                        } else if (result.getCode() == 3003) {
                            //账号已被冻结
                            listener.onFailure(TAG, App.getAppContext().getString(R.string.frozen_account_tips));
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    listener.onFailure(TAG, "网络连接超时");
                }
            }
        });

    }

    /**
     * Template flow, except that a non-network failure reaches the listener as the timeout text
     * instead of only being printed.
     */
    public void getHotWord(final String TAG, final ResponseListener listener) {
        Call<HotWordResponse> call = service.getHotWord();
        call.enqueue(new Callback<HotWordResponse>() {
            @Override
            public void onResponse(Call<HotWordResponse> call, Response<HotWordResponse> response) {
                if (response.isSuccessful()) {
                    HotWordResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HotWordResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    listener.onFailure(TAG, "网络连接超时");
                }
            }
        });
    }

    /**
     * Sends the stored key token first, then the video's metadata. The int fields width, height,
     * time, isShowLocation and status become decimal strings, so a width of 1080 is sent as
     * "1080". A non-network failure reaches the listener as the timeout text.
     */
    public void submitVideoInfo(String videoId, String title, String address, String label,
                                int width, int height, String location, String latitude, String longitude,
                                String materialId, String musicId, String challengeId, int time,
                                int isShowLocation, String ossId, int status, final String TAG, final ResponseListener listener) {
        Call<VideoInfoSubmitResponse> call = service.submitVideoInfo(KeyStoreUtils.getKeyToken(), videoId, title,
                address, label, String.valueOf(width), String.valueOf(height), location,
                latitude, longitude, materialId, musicId, challengeId,
                String.valueOf(time), String.valueOf(isShowLocation), ossId, String.valueOf(status));
        call.enqueue(new Callback<VideoInfoSubmitResponse>() {
            @Override
            public void onResponse(Call<VideoInfoSubmitResponse> call, Response<VideoInfoSubmitResponse> response) {
                if (response.isSuccessful()) {
                    VideoInfoSubmitResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoInfoSubmitResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    listener.onFailure(TAG, "网络连接超时");
                }
            }
        });
    }

    /**
     * Play statistic with no listener; the outcome is only logged under the class TAG. Alongside
     * the caller's values it sends PLATFORM, mChannelId, "1.3.4" and APP_TYPE. Four empty strings
     * fill fixed positions, so the argument order here must match the ApiStores signature.
     */
    public void statVideo(String videoId, String beforeSessionId, String beforeTime, String tag, String sourceId) {
        Call<BaseResponse> call = service.statVideo(KeyStoreUtils.getKeyToken(), videoId, PLATFORM, mChannelId,
                "1.3.4", APP_TYPE, "", "", "", "", beforeSessionId, beforeTime, tag, sourceId);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            Log.i(TAG, "视频统计接口调用成功");
                        } else {
                            Log.e(TAG, "视频统计接口调用失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    Log.e(TAG, "网络连接超时");
                }
            }
        });
    }

    /**
     * Only logs whether the server accepted the share record; callers get no result. The key token
     * is read from KeyStoreUtils at call time.
     */
    public void updateShareInfo(String videoId, String shareId) {
        Call<BaseResponse> call = service.updateShareInfo(KeyStoreUtils.getKeyToken(), videoId, shareId);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            Log.i(TAG, "更新分享信息调用成功");
                        } else {
                            Log.e(TAG, "更新分享信息调用失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    Log.e(TAG, "网络连接超时");
                }
            }
        });
    }

    /**
     * Share counter that sends no token. It identifies the client by PLATFORM, version, APP_TYPE
     * and mChannelId, and only logs the outcome.
     */
    public void countShare(String shareType, String shareId, String videoId, String createId) {
        Call<BaseResponse> call = service.countShare(shareType, PLATFORM, "1.3.4", APP_TYPE, mChannelId,
                shareId, videoId, createId);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            Log.i(TAG, "分享统计调用成功");
                        } else {
                            Log.e(TAG, "分享统计调用失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    Log.e(TAG, "网络连接超时");
                }
            }
        });
    }

    /**
     * Pages through a user's works. The fourth argument is always an empty string here, and the
     * session id goes last. Template flow, so among failures only a NoNetWorkException reaches the
     * listener.
     */
    public void getUserProduction(String loginUserId, final int pageIndex, final int pageSize,
                                  final String TAG, final ResponseListener listener) {
        Call<UserProductionResponse> call = service.getUserProduction(loginUserId, String.valueOf(pageIndex),
                String.valueOf(pageSize), "", SessionUtil.getSessionId());
        call.enqueue(new Callback<UserProductionResponse>() {
            @Override
            public void onResponse(Call<UserProductionResponse> call, Response<UserProductionResponse> response) {
                if (response.isSuccessful()) {
                    UserProductionResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserProductionResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the stored key token and the caller's token as separate fields, with the client name
     * "app" and the profile fields. Template flow on code 0.
     */
    public void bindAccount(String token, String sourceId, String nickname,
                            String sex, String headImg, final String TAG, final ResponseListener listener) {
        Call<BindAccountResponse> call = service.bindAccount(KeyStoreUtils.getKeyToken(), token, sourceId, "app",
                nickname, sex, headImg);
        call.enqueue(new Callback<BindAccountResponse>() {
            @Override
            public void onResponse(Call<BindAccountResponse> call, Response<BindAccountResponse> response) {
                if (response.isSuccessful()) {
                    BindAccountResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BindAccountResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the stored key token with the given type. Template flow: code 0 reaches onSuccess with
     * the whole response.
     */
    public void cancelBind(String type, final String TAG, final ResponseListener listener) {
        Call<BaseResponse> call = service.cancelBind(KeyStoreUtils.getKeyToken(), type);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers a push client id under the current key token. Code 10000 counts as success along
     * with 0, so both reach onSuccess with the whole response.
     */
    public void bindPush(String clientId, String type, final String TAG, final ResponseListener listener) {
        Call<BaseResponse> call = service.bindPush(KeyStoreUtils.getKeyToken(), clientId, type);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0 || result.getCode() == 10000) {
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Identifies the user by the stored key token. Template flow; on code 0 the listener gets the
     * BaseResponse.
     */
    public void deleteVideo(String videoId, final String TAG, final ResponseListener listener) {
        Call<BaseResponse> call = service.deleteVideo(KeyStoreUtils.getKeyToken(), videoId);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the Call so the caller can cancel it. It sends the key token, the session id and the
     * video id, whereas cancelPraise sends no session id and returns nothing.
     */
    public Call<PraiseResponse> clickPraise(String videoId, final String TAG, final ResponseListener listener) {
        Call<PraiseResponse> call = service.clickPraise(KeyStoreUtils.getKeyToken(), SessionUtil.getSessionId(), videoId);
        call.enqueue(new Callback<PraiseResponse>() {
            @Override
            public void onResponse(Call<PraiseResponse> call, Response<PraiseResponse> response) {
                if (response.isSuccessful()) {
                    PraiseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PraiseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });

        return call;
    }

    /**
     * Undoes a praise with the key token and video id. Template flow, with a PraiseResponse on
     * code 0.
     */
    public void cancelPraise(String videoId, final String TAG, final ResponseListener listener) {
        Call<PraiseResponse> call = service.cancelPraise(KeyStoreUtils.getKeyToken(), videoId);
        call.enqueue(new Callback<PraiseResponse>() {
            @Override
            public void onResponse(Call<PraiseResponse> call, Response<PraiseResponse> response) {
                if (response.isSuccessful()) {
                    PraiseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PraiseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    listener.onFailure(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Play counter without a listener. lonLat stays empty when App has no location. position is
     * final so the log lines can report which position was counted.
     */
    public void playCount(String videoId, final int position) {
        Location location = App.getLonLatLocation();
        String lonLat = "";
        if (null != location) {
            lonLat = location.getLongitude() + "" + location.getLatitude();
        }

        // App.getLocation() is sent as its own field, separate from the longitude and latitude
        // string built above.
        Call<BaseResponse> call = service.playCount(videoId, PLATFORM, mChannelId, "1.3.4", APP_TYPE,
                String.valueOf(position), App.getLocation(), lonLat);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            Log.i(TAG, "播放统计调用成功, Position: " + position);
                        } else {
                            Log.e(TAG, "播放统计调用失败, Position: " + position);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Page statistic keyed by pageId. pvFlag is sent as a string and echoed in the log, which
     * labels it Position. Location is handled as in playCount, and the stored key token is also
     * sent.
     */
    public void pvuvCount(final int pvFlag, String pageId) {
        Location location = App.getLonLatLocation();
        String lonLat = "";
        if (null != location) {
            lonLat = location.getLongitude() + "" + location.getLatitude();
        }

        Call<BaseResponse> call = service.pvuvCount(KeyStoreUtils.getKeyToken(), pageId, PLATFORM,
                mChannelId, "1.3.4", APP_TYPE, String.valueOf(pvFlag), App.getLocation(), lonLat);
        call.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            Log.i(TAG, "用户操作统计调用成功, Position: " + pvFlag);
                        } else {
                            Log.e(TAG, "用户操作统计调用失败, Position: " + pvFlag);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports an ad click. Both callbacks are empty, so the reply and any failure are ignored.
     */
    public void click_advertisement(String advertisementId) {

        Call<BaseResponse> call = service.click_advertisement(advertisementId, APP_TYPE, "1.3.4",
                mChannelId);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Startup call. It sends the session id, the device's SDK level, mChannelId, the version,
     * APP_TYPE and PLATFORM. On a usable reply it prefetches the active advertisement's media and
     * saves the init payload as JSON through fastjson.
     */
    public void enterApp(String sessionId) {

        Call<AppInitResponse> call = service.enterApp(sessionId, String.valueOf(Build.VERSION.SDK_INT),
                mChannelId, "1.3.4", APP_TYPE, PLATFORM);
        call.enqueue(new Callback<AppInitResponse>() {
            @Override
            public void onResponse(Call<AppInitResponse> call, Response<AppInitResponse> response) {
                // Only an HTTP 2xx with a body continues. Otherwise saveAPPInit is not called and
                // whatever KeyStoreUtils held before stays as it was. With a body, the payload is
                // saved even when no advertisement is active.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    AppInitResponse result = response.body();
                    // Media is prefetched only when the reply names an active advertisement id.
                    if (null != result && StringCommon.isNotEmpty(result.getActivate_Advertisement_id())) {
                        AppInitResponse.RowsBean info = null;
                        // There is no break, so if several rows share the active id, the last one
                        // is used.
                        for (int i = 0; i < result.getRows().size(); i++) {
                            if (result.getRows().get(i).getAdvertisement_id().equals(result.getActivate_Advertisement_id())) {
                                info = result.getRows().get(i);
                            }
                        }
                        if (info != null) {
                            //下载广告图片文件
                            if (StringCommon.isNotEmpty(info.getAdvertisement_image())) {
                                // FileDownManger derives the local path from the media URL; if a
                                // file already exists at that path, the download is skipped.
                                String imagePath = FileDownManger.getBasePaht(info.getAdvertisement_image(), FileDownloadHelper.getAppContext());
                                File image = new File(imagePath);
                                if (!image.exists()) {
                                    FileDownManger.downloadFile(info.getAdvertisement_image(), FileDownloadHelper.getAppContext());
                                }
                            }
                            //下载广告视频文件
                            if (StringCommon.isNotEmpty(info.getAdvertisement_video())) {
                                // The video is handled the same way as the image and independently
                                // of it, so either one can be fetched without the other.
                                String videoPath = FileDownManger.getBasePaht(info.getAdvertisement_video(), FileDownloadHelper.getAppContext());
                                File video = new File(videoPath);
                                if (!video.exists()) {
                                    FileDownManger.downloadFile(info.getAdvertisement_video(), FileDownloadHelper.getAppContext());
                                }
                            }
                        }
                    }
                    // 保存初始化数据
                    KeyStoreUtils.saveAPPInit(JSON.toJSONString(result));
                }
            }

            @Override
            public void onFailure(Call<AppInitResponse> call, Throwable t) {
                // Failures are only printed; the init data is not saved and the request is not
                // retried.
                t.printStackTrace();
            }
        });
    }

    /**
     * Returns the Call for cancellation and reports under the class TAG, since it takes no tag.
     * Unlike the template, a NoNetWorkException is only logged, so the listener hears nothing when
     * offline.
     */
    public Call<ActiveResponse> getHomeActive(final ResponseListener listener) {
        Call<ActiveResponse> call = service.activeList(KeyStoreUtils.getKeyToken(), SessionUtil.getSessionId());
        call.enqueue(new Callback<ActiveResponse>() {
            @Override
            public void onResponse(Call<ActiveResponse> call, Response<ActiveResponse> response) {
                if (response.isSuccessful()) {
                    ActiveResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ActiveResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });

        return call;
    }

    /**
     * The paging arguments arrive as strings and are passed through unchanged. Every outcome
     * reaches the listener. onResponse mirrors getHotList, including the catch around the listener
     * calls.
     */
    public Call<RecommendResponse> getRecommendList(String type, String page, String pageSize, final ResponseListener listener) {
        Call<RecommendResponse> call = service.recommendList(type, page, pageSize);
        call.enqueue(new Callback<RecommendResponse>() {
            @Override
            public void onResponse(Call<RecommendResponse> call, Response<RecommendResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        RecommendResponse result = response.body();
                        if (null != result) {
                            if (result.getCode() == 0) {
                                listener.onSuccess(TAG, result);
                            } else {
                                listener.onFailure(TAG, result.getMsg());
                            }
                        } else {
                            listener.onFailure(TAG, "error");
                        }
                    } else {
                        listener.onFailure(TAG, "error");
                    }
                } catch (Exception e) {
                    listener.onFailure(TAG, "error");
                }
            }

            @Override
            public void onFailure(Call<RecommendResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
                // Runs after either log branch, so every failure, network or not, ends in
                // onFailure with "error".
                listener.onFailure(TAG, "error");
            }
        });

        return call;

    }

    /**
     * The tag comes first here, unlike most methods. On code 0 the whole UserInfoResponse reaches
     * onSuccess. Failures are only logged, using NetClient.TAG because the TAG parameter shadows
     * the field.
     */
    public void getUserInfo(final String TAG, String userId, final ResponseListener listener) {
        Call<UserInfoResponse> call = service.getUserInfo(userId);
        call.enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                if (response.isSuccessful()) {
                    UserInfoResponse result = response.body();
                    if (result.getCode() == 0) {
                        listener.onSuccess(TAG, result);
                    } else {
                        listener.onFailure(TAG, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(NetClient.TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the server's channel list and maps this build's channel to an id through
     * getChannelId. It then sets mChannelId and persists it through KeyStoreUtils, so later
     * launches skip this request. On a non-zero code or a failure, mChannelId keeps its current
     * value.
     */
    public void getChannelInfo() {
        Call<ChannelInfoResponse> call = service.getChannelInfo();
        call.enqueue(new Callback<ChannelInfoResponse>() {
            @Override
            public void onResponse(Call<ChannelInfoResponse> call, Response<ChannelInfoResponse> response) {
                if (response.isSuccessful()) {
                    ChannelInfoResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            // Writes the shared field from the callback. Requests built before
                            // this point have already sent the older value.
                            mChannelId = getChannelId(result.getRows());
                            KeyStoreUtils.saveChannelId(mChannelId);
                            Log.i(TAG, "获取渠道数据成功, channelId=" + mChannelId);
                        } else {
                            Log.e(TAG, "获取渠道数据失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ChannelInfoResponse> call, Throwable t) {
                // Logging only. With no stored id and no reply, mChannelId stays "4" until a later
                // constructor run retries the lookup.
                if (t instanceof NoNetWorkException) {
                    Log.e(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Page numbers go as ints, not strings, together with the session id. Results are reported
     * under the class TAG, and failures, including offline ones, are only logged.
     */
    public void getActiveList(String activeId, int pageIndex, int pageSize, final ResponseListener listener) {
        Call<ActiveDetailResponse> call = service.activeDetailList(activeId, pageIndex, pageSize, SessionUtil.getSessionId());
        call.enqueue(new Callback<ActiveDetailResponse>() {
            @Override
            public void onResponse(Call<ActiveDetailResponse> call, Response<ActiveDetailResponse> response) {
                if (response.isSuccessful()) {
                    ActiveDetailResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            listener.onSuccess(TAG, result);
                        } else {
                            listener.onFailure(TAG, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ActiveDetailResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the session id with the user id; code 0 reaches onSuccess with the whole response.
     * Failures are only logged, under NetClient.TAG because of the shadowing TAG parameter.
     */
    public void getUserVideoData(final String userId, final String TAG, final ResponseListener listener) {
        Call<UserVideoDataResponse> call = service.getUserVideoData(SessionUtil.getSessionId(), userId);
        call.enqueue(new Callback<UserVideoDataResponse>() {
            @Override
            public void onResponse(Call<UserVideoDataResponse> call, Response<UserVideoDataResponse> response) {
                if (response.isSuccessful()) {
                    UserVideoDataResponse result = response.body();
                    if (result.getCode() == 0) {
                        listener.onSuccess(TAG, result);
                    } else {
                        listener.onFailure(TAG, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserVideoDataResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(NetClient.TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the user id and type with no token. On code 0 the whole BaseResponse reaches
     * onSuccess; failures are only logged.
     */
    public void getSecret(String userId, String type, final String TAG, final ResponseListener listener) {
        Call<BaseResponse> call = service.getSecret(userId, type);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result.getCode() == 0) {
                        listener.onSuccess(TAG, result);
                    } else {
                        listener.onFailure(TAG, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(NetClient.TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * 活动访问量统计接口调用
     */
    public void activeStatistics(String activeId, int nType) {

        // Sends the literals 1 and 2 where other calls send PLATFORM and APP_TYPE as strings. The
        // channel id is read from KeyStoreUtils rather than from mChannelId, so this call carries
        // whatever is stored, not the in-memory default.
        Call<BaseResponse> call = service.activeStatistics(activeId, 1, "1.3.4", 2,
                KeyStoreUtils.getChannelId(), nType);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            Log.i(TAG, "统计成功");
                        } else {
                            Log.e(TAG, "统计失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Template flow on code 0 for the given type; failures never reach the listener and are only
     * logged.
     */
    public void getMaterialTypes(String type, final String TAG, final ResponseListener listener) {
        Call<MaterialTypeResponse> call = service.getMaterialTypes(type);
        call.enqueue(new Callback<MaterialTypeResponse>() {
            @Override
            public void onResponse(Call<MaterialTypeResponse> call, Response<MaterialTypeResponse> response) {
                if (response.isSuccessful()) {
                    MaterialTypeResponse result = response.body();
                    if (result.getCode() == 0) {
                        listener.onSuccess(TAG, result);
                    } else {
                        listener.onFailure(TAG, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<MaterialTypeResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(NetClient.TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Filters by category id and name, with the same handling as getMaterialTypes.
     */
    public void getMaterialList(String categoryId, String name, final String TAG, final ResponseListener listener) {
        Call<MaterialListResponse> call = service.getMaterialList(categoryId, name);
        call.enqueue(new Callback<MaterialListResponse>() {
            @Override
            public void onResponse(Call<MaterialListResponse> call, Response<MaterialListResponse> response) {
                if (response.isSuccessful()) {
                    MaterialListResponse result = response.body();
                    if (result.getCode() == 0) {
                        listener.onSuccess(TAG, result);
                    } else {
                        listener.onFailure(TAG, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<MaterialListResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException) {
                    Log.e(NetClient.TAG, "您的网络连接出现问题，请检查网络设置");
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the token from UserManager's current user at call time, so a user must be logged in
     * before this runs. Success means Result.isSuccessful, and the listener gets only the
     * OrderResponse data, with an empty tag.
     */
    public void createOrder(String productId, final ResponseListener listener) {
        Call<Result<OrderResponse>> call = service.createOrder(UserManager.getInstance().getUser().getToken(),
                productId, "app");
        call.enqueue(new Callback<Result<OrderResponse>>() {
            @Override
            public void onResponse(Call<Result<OrderResponse>> call, Response<Result<OrderResponse>> response) {
                if (response.isSuccessful()) {
                    Result<OrderResponse> result = response.body();
                    if (result.isSuccessful()) {
                        listener.onSuccess("", result.getData());
                    } else {
                        listener.onFailure("", result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<OrderResponse>> call, Throwable t) {
                // The stack trace is printed for every failure before the listener is told. A
                // non-network failure passes the throwable's own message as the failure text.
                t.printStackTrace();
                if (t instanceof NoNetWorkException) {
                    listener.onFailure("", "您的网络连接出现问题，请检查网络设置");
                } else {
                    listener.onFailure("", t.getMessage());
                }
            }
        });
    }

}
