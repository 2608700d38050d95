/*
 * Loads the page described by the launch intent into a WebView and walks back through the page
 * history on back press. On closing, it first returns to the home screen when the screen was
 * opened from an ad.
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.model.WebPageInfo;

/**
 * Shows the WebPageInfo passed as "web_page_info". Opened with FromAd, leaving it goes home.
 */
public class WebPageActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void init(Bundle savedInstanceState) {
        findViewById(R.id.next).setVisibility(View.GONE);
        // The toolbar back icon closes right away and skips the page history that the system back
        // key walks through.
        findViewById(R.id.back).setOnClickListener(v -> close());
        webView = findViewById(R.id.web_view);
        WebPageInfo info = (WebPageInfo) getIntent().getSerializableExtra("web_page_info");
        // A missing extra leaves the page blank.
        if (info != null) {
            ((TextView) findViewById(R.id.title)).setText(info.getTitle());
            WebSettings settings = webView.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(info.getUrl());
        }
    }

    private void close() {
        // Only the presence of the extra is checked, not its value. CLEAR_TOP with SINGLE_TOP
        // reuses a running HomeActivity and drops the screens above it.
        if (getIntent().hasExtra(ActivityAdActivity.FromAd)) {
            startActivity(new Intent(this, HomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_web_page;
    }
}
