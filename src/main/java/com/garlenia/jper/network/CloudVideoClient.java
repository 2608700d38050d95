/*
 * Wraps CloudStores in a lazily built singleton with its own OkHttp client and Gson conversion,
 * and turns each cloud-video search into listener callbacks. getInstance builds the Retrofit
 * service once. getCloudVideo queues the request and reports either the parsed CloudVideoResponse
 * or a message string. Both carry the caller's tag, so one listener can tell requests apart.
 */
package com.garlenia.jper.network;

import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.model.Response.CloudVideoResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CloudVideoClient {
    private static final String TAG = CloudVideoClient.class.getSimpleName();
    private static final String AUTH_SIGH = "Auth-Sign";
    private static CloudVideoClient instance = null;
    private Retrofit retrofit;
    private CloudStores service;
    private String BASE_URL = "https://video.service.example/";

    /**
     * The connect, write and read timeouts are each 10 seconds; a stalled phase ends in onFailure.
     */
    private CloudVideoClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .baseUrl(NetClient.server(BASE_URL))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(CloudStores.class);
    }

    /**
     * The null check is repeated inside the lock so that two threads which both pass the first
     * check still create only one instance. The lock object is NetClient.class, so this contends
     * with any other code that locks that class.
     */
    public static CloudVideoClient getInstance() {
        if (instance == null) {
            synchronized (NetClient.class) {
                if (instance == null) {
                    instance = new CloudVideoClient();
                }
            }
        }
        return instance;
    }

    /**
     * The playtime argument is not forwarded; null goes in its place, so the request never carries
     * that field.
     */
    public void getCloudVideo(String username, String password, String keyword, String sortby,
                              int startPage, int count, String channel, String column,
                              String category, String edit, String schema, String playtime, final String tag, final ResponseListener listener) {
        service.getCloudVideo(username, password, keyword, sortby, startPage, count, channel,
                column, category, edit, schema, null).enqueue(new Callback<CloudVideoResponse>() {
            // On Android, Retrofit's default callback executor runs these callbacks on the main
            // thread.
            @Override
            public void onResponse(Call<CloudVideoResponse> call, Response<CloudVideoResponse> response) {
                // Failure cases run in order: a non-2xx status or a 2xx reply with no body reports
                // the HTTP status message, and a body whose ret is not 200 reports its msg. For
                // example, HTTP 200 with ret 500 goes to onFailure with the server's msg.
                if (response.isSuccessful()) {
                    CloudVideoResponse response1 = response.body();
                    if (response1 != null) {
                        if (response1.getRet() == 200) {
                            listener.onSuccess(tag,response1);
                        } else {
                            listener.onFailure(tag, response1.getMsg());
                        }
                    } else {
                        listener.onFailure(tag, response.message());
                    }
                } else {
                    listener.onFailure(tag, response.message());
                }
            }

            @Override
            public void onFailure(Call<CloudVideoResponse> call, Throwable t) {
                // Transport errors and conversion errors both land here. They report a fixed
                // message asking the user to check network settings, and the Throwable's details
                // are not passed on.
                listener.onFailure(tag,"您的网络连接出现问题，请检查网络设置");
            }
        });
    }
}
