/*
 * Links a third-party account inside a WebView. init picks the bind type from the intent,
 * defaulting to TOUTIAO, and loads that type's hint page. The WebViewClient then inspects each
 * navigation: a first URL containing "data" with code 0 switches to the type's authorization URL
 * and sets mContinue. After that, TOUTIAO and WEIBO send the "code=" value from the redirect to
 * the server, while IQIYI reports its result through another "data" URL. The network callbacks and
 * the IQIYI branch store the outcome with KeyStoreUtils and close the screen through
 * finishActivity.
 */
package com.garlenia.jper.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.JPerData;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.model.BindType;
import com.garlenia.jper.model.Response.BindAccountResponse;
import com.garlenia.jper.model.Response.BindHintResponse;
import com.garlenia.jper.model.Response.BindIQiYiResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.KeyStoreUtils;

import java.io.IOException;
import java.net.URLDecoder;

public class BindingActivity extends BaseActivity implements ResponseListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Read from the "binding_type" parcelable extra; the switches below handle TOUTIAO, WEIBO and
     * IQIYI.
     */
    private BindType mBindType;

    private String mUrl = "";
    private ObjectMapper mObjectMapper = new ObjectMapper();
    /**
     * False during the hint stage and true once the authorization page is loaded. It decides
     * whether a "data" URL is read as the hint reply or as the IQIYI result.
     */
    private boolean mContinue = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        back.setImageResource(R.mipmap.ic_quit_white);
        next.setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.binding_hint));

        mBindType = getIntent().getParcelableExtra("binding_type");
        // With no extra, the screen behaves as a TOUTIAO binding.
        if (mBindType == null) {
            mBindType = BindType.TOUTIAO;
        }

        mUrl = JPerData.getBindTypeHintURL(mBindType);

        WebSettings webSettings = webView.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        // With caching off, the hint and authorization pages are fetched from the network on each
        // load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(new WebChromeClient());

        webView.loadUrl(mUrl);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            // Decoding first lets the JSON after "data" and the "code=" value be found as plain
            // text.
            String decodeUrl = URLDecoder.decode(url).toString();
            String newUrl = "";
            // The query may carry an authorization code, so only the part before it is logged
            Log.d(TAG, "url: " + decodeUrl.split("\\?")[0]);
            String params = "";

            try {
                if (!mContinue && decodeUrl.indexOf("data") != -1) {
                    // Skips "data" plus one separator character. For example, for a decoded URL
                    // ending in ?data={"code":0}, indexOf finds "data" at position p, and p + 5 is
                    // the opening brace, so params is {"code":0}. The first "data" anywhere in the
                    // URL is the one used.
                    params = decodeUrl.substring(decodeUrl.indexOf("data") + 5);
                    Log.d(TAG, "jsonStr: " + params);
                    // A reply that is not valid JSON for BindHintResponse makes Jackson throw an
                    // IOException subtype, which the catch below logs; the page then loads as
                    // usual.
                    BindHintResponse bindHintResponse = mObjectMapper.readValue(params, BindHintResponse.class);

                    // For a non-zero code nothing is overridden, the hint URL loads normally and
                    // mContinue stays false.
                    if (bindHintResponse.getCode() == 0) {
                        switch (mBindType) {
                            case TOUTIAO:
                                newUrl = "https://open.snssdk.com/auth/authorize/?response_type=code&auth_only=1&client_key=YOUR_TOUTIAO_CLIENT_KEY&redirect_uri=http://static.app.example/h5/touTiaoAuthLocation.html&state=febac09284cba";
                                break;
                            case WEIBO:
                                newUrl = "https://api.weibo.com/oauth2/authorize?client_id=YOUR_WEIBO_CLIENT_ID&response_type=code&redirect_uri=http://static.app.example/h5/touTiaoAuthLocation.html";
                                break;
                            case IQIYI:
                                newUrl = "http://static.app.example/h5/bind-iqiyi.html?token=" + KeyStoreUtils.getKeyToken();
                                break;
                        }

                        Log.d(TAG, "newUrl loaded for " + mBindType);
                        // Because true is returned after loadUrl, the WebView treats the original
                        // navigation as handled and only the authorization page loads.
                        view.loadUrl(newUrl);
                        title.setText(getResources().getString(R.string.authorization));
                        mContinue = true;

                        return true;
                    }
                } else if (decodeUrl.contains("http://static.app.example/h5/touTiaoAuthLocation.html") &&
                        (mBindType == BindType.TOUTIAO || mBindType == BindType.WEIBO) && decodeUrl.contains("code=")) {
                    // Takes everything after the last "code=" in the decoded URL, so
                    // "...?code=abc" gives "abc". This branch does not return true, so the
                    // redirect page still loads while the request runs.
                    String code = decodeUrl.substring(decodeUrl.lastIndexOf("code=") + 5);
                    Log.d(TAG, "code received");

                    // Only the code is sent; the other three arguments are empty for these two
                    // types.
                    bindAccount(code,"","","");
                } else if (mContinue && mBindType == BindType.IQIYI && decodeUrl.indexOf("data") != -1) {
                    params = decodeUrl.substring(decodeUrl.indexOf("data") + 5);
                    Log.d(TAG, "jsonStr: " + params);
                    // A parse failure here also goes to the catch, and the screen then stays open.
                    BindIQiYiResponse bindIQiYiResponse = mObjectMapper.readValue(params, BindIQiYiResponse.class);
                    if (bindIQiYiResponse.getCode() == 0) {
                        // A zero code stores a fixed nickname, the returned image and the bound
                        // flag, and any other code clears them. Either way the screen finishes
                        // with RESULT_OK.
                        KeyStoreUtils.saveIQiYiNickName("爱奇艺");
                        KeyStoreUtils.saveIQiYiHeadImg(bindIQiYiResponse.getImg());
                        KeyStoreUtils.saveIQiYiBinding(true);
                    } else {
                        KeyStoreUtils.saveIQiYiNickName("");
                        KeyStoreUtils.saveIQiYiHeadImg("");
                        KeyStoreUtils.saveIQiYiBinding(false);
                    }

                    finishActivity(true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Falls back to the default WebViewClient decision, which lets the WebView load the
            // URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

    };

    private void bindAccount(String code,String auth,String mUserName,String mUserPass){
        // The request is tagged "bind_account", the only tag that onSuccess and onFailure act on.
        String bindType = JPerData.getBindTypeName(mBindType);
        Log.i(TAG, "bindType: " + bindType);
        NetClient.getInstance().bindAccount(bindType, code, auth,mUserName,mUserPass, "bind_account", this);
    }

    /**
     * Back, the close icon and onBackPressed pass false. Every path that finishes a binding
     * attempt passes true, including a failed server bind.
     */
    private void finishActivity(boolean isSuccess) {
        if (isSuccess) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity(false);
    }

    @Override
    public void onFailure(String tag, String result) {
        // Failure clears the stored nickname, image and flag for TOUTIAO or WEIBO but still
        // finishes with RESULT_OK, so the stored flag is what records the outcome.
        if (tag.contentEquals("bind_account")) {
            Log.d(TAG, "bind failed: " + result);
            switch (mBindType) {
                case TOUTIAO:
                    KeyStoreUtils.saveTouTiaoNickName("");
                    KeyStoreUtils.saveTouTiaoHeadImg("");
                    KeyStoreUtils.saveTouTiaoBinding(false);
                    break;
                case WEIBO:
                    KeyStoreUtils.saveWeiBoNickName("");
                    KeyStoreUtils.saveWeiBoHeadImg("");
                    KeyStoreUtils.saveWeiBoBinding(false);
                    break;
            }

            finishActivity(true);
        }
    }

    @Override
    public void onSuccess(String tag, Object o) {
        if (tag.contentEquals("bind_account")) {
            String nickName;
            String headImg;

            // The cast expects NetClient to deliver a BindAccountResponse with non-null data for
            // this tag.
            BindAccountResponse response = (BindAccountResponse) o;

            nickName = response.getData().getNickname();
            headImg = response.getData().getHead_image();
            switch (mBindType) {
                case TOUTIAO:
                    KeyStoreUtils.saveTouTiaoNickName(nickName);
                    KeyStoreUtils.saveTouTiaoHeadImg(headImg);
                    KeyStoreUtils.saveTouTiaoBinding(true);
                    break;
                case WEIBO:
                    KeyStoreUtils.saveWeiBoNickName(nickName);
                    KeyStoreUtils.saveWeiBoHeadImg(headImg);
                    KeyStoreUtils.saveWeiBoBinding(true);
                    break;
            }

            finishActivity(true);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_binding;
    }

    /**
     * Only the back view is bound here, so leaving through the close icon always sets
     * RESULT_CANCELED.
     */
    @OnClick({R.id.back})
    void onClick(View view) {
        if (view.getId() == R.id.back) {
            finishActivity(false);
        }
    }

}
