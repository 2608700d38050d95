/*
 * Declares the single Retrofit call that CloudVideoClient makes to the video service, posting
 * credentials, search terms and paging values as form fields.
 */
package com.garlenia.jper.network;

import android.provider.ContactsContract;

import com.garlenia.jper.model.Response.CloudVideoResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CloudStores {

    /**
     * The path "?" resolves to the base URL itself with an empty query. CloudVideoClient passes
     * null for the last parameter, so Retrofit leaves the playtime field out.
     */
    @FormUrlEncoded
    @POST("?")
    Call<CloudVideoResponse> getCloudVideo(
            @Field("username") String username,
            @Field("password") String password,
            @Field("keyword") String keyword,
            @Field("sortby") String sortby,
            @Field("startPage") int startPage,
            @Field("count") int count,
            @Field("channel") String channel,
            @Field("column") String column,
            @Field("category") String category,
            @Field("edit") String edit,
            @Field("schema") String schema,
            @Field("playtime") ContactsContract.CommonDataKinds.Callable callable);
}
