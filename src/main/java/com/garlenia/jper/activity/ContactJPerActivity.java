/*
 * Shows a web page passed in through the intent and handles its contact links natively. A
 * WebPageInfo extra supplies the title and URL. The WebView client sends mailto: links to an email
 * app and tel: links through the permission dispatcher, which calls back onCallPhone,
 * onCallPhoneDenied or onCallPhoneNeverAskAgain. Back first walks the page history before closing
 * the screen.
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.model.WebPageInfo;
import com.garlenia.jper.utils.SnackBarUtils;

public class ContactJPerActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.web_contact_jper)
    WebView webView;
    @BindView(R.id.next)
    ImageView next;
    private String mUrl;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The forward button in the layout has no use on this screen.
        next.setVisibility(View.GONE);

        WebPageInfo webPageInfo = (WebPageInfo) getIntent().getSerializableExtra("web_page_info");
        // Without the extra, the title and page stay blank and nothing loads.
        if (webPageInfo != null) {
            title.setText(webPageInfo.getTitle());
            mUrl = webPageInfo.getUrl();

            WebSettings settings = webView.getSettings();
            // A wide viewport with overview mode lays the page out at full width and scales it to
            // fit the screen. Zoom is on, but the on-screen zoom buttons are hidden.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.setWebViewClient(mWebViewClient);
            webView.setWebChromeClient(new WebChromeClient());

            webView.loadUrl(mUrl);
        }
    }

    @OnClick({R.id.back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
        }
    }

    private void showMessage(String text){
        SnackBarUtils.showShortSnackbar(this, snackBarRootView, text);
    }

    private WebViewClient mWebViewClient = new WebViewClient(){

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "url: " + url);
            // Returning true tells the WebView that the link is handled, so it does not try to
            // load the mailto: or tel: URL itself.
            if (url.startsWith("mailto:")) {
                openEmail(url);
                return true;
            } else if (url.startsWith("tel:")) {
                // The permission check runs first. The dialer opens only once the permission is
                // held or granted.
                ContactJPerActivityPermissionsDispatcher.onCallPhoneWithPermissionCheck(ContactJPerActivity.this, url);
                return true;
            }
            // Any other link loads in this WebView as usual.
            return super.shouldOverrideUrlLoading(view, url);
        }

    };

    private void openEmail(String url) {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_contact_jper;
    }

    void onCallPhone(String url) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    void onCallPhoneDenied() {
        showMessage(getString(R.string.call_phone_permission_denied_tips));
    }

    /**
     * A permanent denial shows the same message as a single denial.
     */
    void onCallPhoneNeverAskAgain() {
        showMessage(getString(R.string.call_phone_permission_denied_tips));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher needs the result to complete or drop a waiting call request.
        ContactJPerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages visited inside the WebView before it leaves the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
