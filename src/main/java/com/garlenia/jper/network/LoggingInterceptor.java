/*
 * Signs outgoing GET and POST requests, then sends them and prints the response time and headers.
 * Each signed request gets a Unix time in seconds. All of its parameters are sorted by name and
 * joined as name=value pairs with a salt appended, and the result is hashed twice with MD5 into a
 * sign parameter. intercept picks formBodyWrapper or queryParamsWrapper by method and body type.
 * If LiveNetworkMonitor reports no connection, it stops before the request goes out.
 */
package com.garlenia.jper.network;

import android.util.Log;

import com.garlenia.jper.base.App;
import com.garlenia.jper.utils.InfoEncryptionHelper;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @基本功能: 配合OkHttpClient使用的拦截器，为请求添加时间戳和签名
 */

public class LoggingInterceptor implements Interceptor {

    private static final String TAG = LoggingInterceptor.class.getSimpleName();

    private static final String PARAM_SIGN = "sign";
    private static final String PARAM_TIME = "time";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();


        if (request.method().equals("POST")) {
            if (request.body() instanceof FormBody) {

                FormBody body = (FormBody) request.body();

                // A HashMap keeps only the last value of a repeated form name. formBodyWrapper
                // overwrites any incoming time field.
                HashMap<String, String> params = new HashMap<>();

                for (int i = 0; i < body.size(); i++) {
                    params.put(body.name(i), body.value(i));
                }

                builder.post(formBodyWrapper(params));

                request = builder.build();
            } else {
                // A null body fails the instanceof test and is sent unchanged. So is a body of
                // unknown length, which reports -1. Only an empty body is replaced by a form
                // holding just time and sign.
                if (request.body() instanceof RequestBody && request.body().contentLength() == 0) {

                    builder.post(formBodyWrapper(new HashMap<String, String>()));

                    request = builder.build();
                }
            }

        } else {

            // Methods other than POST and GET pass through unsigned.
            if (request.method().equals("GET")) {

                builder.url(queryParamsWrapper(request.url()));

                request = builder.build();
            }
        }

        long t1 = System.nanoTime();

        // t1 is taken before this check, so the printed time includes it. NoNetWorkException is an
        // IOException, so OkHttp reports it to the caller as a failed call.
        if (!LiveNetworkMonitor.getInstance(App.getAppContext()).isConnected()) {

            throw new NoNetWorkException();
        }

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        // For example, t2 - t1 = 12,345,678 ns divided by 1e6 prints 12.3ms.
        System.out.println(String.format("接收响应: [%s] %.1fms%n%s",
                response.request().url(),
                (t2 - t1) / 1e6d,
                response.headers()));
        return response;
    }

    /**
     * 整理出POST请求带签名的表单数据
     *
     * @param param 请求表单数据
     * @return 可用POST请求表单数据
     */
    private FormBody formBodyWrapper(HashMap<String, String> param) {

        String time = String.valueOf(System.currentTimeMillis() / 1000);

        param.put(PARAM_TIME, time);

        List<Map.Entry<String, String>> paramList = new LinkedList<>(param.entrySet());

        // The list always holds at least time, so sorting matters only when there is more than one
        // entry.
        if (paramList.size() > 1)

            Collections.sort(paramList, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });

        Iterator<Map.Entry<String, String>> it = paramList.iterator();

        FormBody.Builder formBuilder = new FormBody.Builder();

        Map.Entry<String, String> entry;
        String sign = "";
        while (it.hasNext()) {

            entry = it.next();

            formBuilder.add(entry.getKey(), entry.getValue());

            // For a form b=2, a=1 the sorted entries give "a=1&b=2&time=T&".
            sign += entry.getKey() + "=" + entry.getValue() + "&";
        }

        // Because time is always present, the string ends in "&" and is never empty. Dropping that
        // character and appending the salt leaves "a=1&b=2&time=T" plus the salt.
        sign = sign.substring(0, sign.length() - 1) + "YOUR_SIGN_SALT";
        formBuilder.add(PARAM_SIGN, encryptSign(sign));

        return formBuilder.build();
    }

    /**
     * 整理出GET请求带签名的URL
     *
     * @param url 请求URL
     * @return 可用GET请求HttpUrl
     */

    private HttpUrl queryParamsWrapper(HttpUrl url) {

        // Names come from a set, so a repeated query name appears once, and queryParameter below
        // signs only its first value.
        Set<String> paramSet = url.queryParameterNames();
        List<String> paramList = new LinkedList<>();

        for (String param : paramSet) {
            paramList.add(param);
        }

        // time is added here only for signing. It is appended to the URL after the sign is
        // computed.
        paramList.add(PARAM_TIME);

        Collections.sort(paramList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Iterator<String> it = paramList.iterator();
        String sign = "";
        while (it.hasNext()) {

            String param = it.next();
            sign += param + "=" + (param.equals(PARAM_TIME) ? time : url.queryParameter(param)) + "&";
        }

        sign = sign.substring(0, sign.length() - 1) + "YOUR_SIGN_SALT";
        sign = encryptSign(sign);
        HttpUrl.Builder builder = url.newBuilder();
        // Both parameters go after the existing query, so the URL keeps its original order. Only
        // the signed string is sorted.
        builder.addQueryParameter(PARAM_TIME, time);
        builder.addQueryParameter(PARAM_SIGN, sign);

        return builder.build();
    }

    /**
     * 根据参数计算签名
     *
     * @param sign 待签名字符串
     * @return 签名
     */
    private String encryptSign(String sign) {

        // The whole string, salt included, is upper-cased first, so parameters that differ only in
        // letter case produce the same sign.
        String encryptSign = InfoEncryptionHelper.getMD5(sign.toUpperCase());
        // The second MD5 hashes the first 30 characters of the first digest.
        encryptSign = InfoEncryptionHelper.getMD5(encryptSign.substring(0, 30));
        Log.d(TAG, "second encrypted sign: " + encryptSign);

        return encryptSign;

    }
}
