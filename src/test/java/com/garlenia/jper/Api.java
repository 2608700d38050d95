package com.garlenia.jper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A test's own call to the server stand-in's HTTP API (form fields as name, value pairs). */
public final class Api {

    public static JsonObject post(ServerRule server, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.getUrl() + "/app/api2.3/" + path)
                .post(form.build()).build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }
}
