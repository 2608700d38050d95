/*
 * Checks that LoggingInterceptor stamps each request with a time and a signature, and that it
 * refuses to proceed when there is no network. The client chains the interceptor with a second one
 * that records the request it receives and answers 200 with an empty body. sent therefore holds
 * exactly what would leave the app. Before each test the network monitor singleton is cleared so
 * it is rebuilt.
 */
package com.garlenia.jper.network;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoggingInterceptorTest {

    private static final String URL = "http://127.0.0.1/app/api2.3/";

    /**
     * Written by the answering interceptor. It can be read once execute returns, because execute
     * runs the chain on the calling thread.
     */
    private Request sent;

    /** The interceptor, then one that answers without a network and keeps what would be sent. */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new LoggingInterceptor())
            .addInterceptor(chain -> {
                sent = chain.request();
                // Nothing goes over the network; the response is built around the recorded
                // request.
                return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200)
                        .message("OK").body(ResponseBody.create(null, "")).build();
            }).build();

    @Before
    public void freshMonitor() throws Exception {
        // The monitor keeps the context of the first test that used it.
        Field instance = LiveNetworkMonitor.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With mInstance cleared, the monitor is created again with this test's context and
        // connectivity state.
        instance.set(null, null);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, two digits per byte, which is always 32 characters.
     */
    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** md5(md5(upper-cased sorted params + salt) cut to 30). */
    private static String sign(String sortedParams) throws Exception {
        // The inner hash is cut to its first 30 hex characters and hashed again. Upper-casing
        // covers the parameters and the salt together.
        return md5(md5((sortedParams + "YOUR_SIGN_SALT").toUpperCase()).substring(0, 30));
    }

    @Test
    public void getQueriesAndFormPostsGetTimeAndSign() throws Exception {
        // In seconds, not milliseconds; the 2-second tolerance covers the time between this
        // reading and the interceptor's stamp.
        long now = System.currentTimeMillis() / 1000;
        client.newCall(new Request.Builder().url(URL + "extra/weather?type=b&city=a").build()).execute();
        String time = sent.url().queryParameter("time");
        assertTrue(Math.abs(Long.parseLong(time) - now) <= 2);
        // Parameters are signed in name order with time included: city, time, type, even though
        // the URL gave type first.
        assertEquals(sign("city=a&time=" + time + "&type=b"), sent.url().queryParameter("sign"));

        FormBody form = new FormBody.Builder().add("uuid", "v1").add("token", "t1").build();
        client.newCall(new Request.Builder().url(URL + "video/del-video").post(form).build()).execute();
        FormBody body = (FormBody) sent.body();
        // Two form fields go in and four come out: time, token and uuid in name order, then sign
        // last.
        assertEquals(4, body.size());
        assertEquals("time", body.name(0));
        assertEquals("token", body.name(1));
        assertEquals("uuid", body.name(2));
        assertEquals("sign", body.name(3));
        // The signed string uses the time value taken from the body itself.
        assertEquals(sign("time=" + body.value(0) + "&token=t1&uuid=v1"), body.value(3));
    }

    @Test(expected = NoNetWorkException.class)
    public void withoutANetworkTheRequestFails() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, execute is expected to throw NoNetWorkException.
        shadowOf(cm).setActiveNetworkInfo(null);
        client.newCall(new Request.Builder().url(URL + "video/tag-list").build()).execute();
    }
}
