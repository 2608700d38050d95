/*
 * Each screen goes through the same start order: its layout is set, its views are bound, the
 * content root is stored, and then its init runs. Shared helpers hand share counts and page-view
 * counts to NetClient, and page and event tracking to the Umeng agent.
 */
package com.garlenia.jper.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garlenia.jper.network.NetClient;
import com.umeng.analytics.MobclickAgent;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the screen's layout, binds its views through its generated
 * *_ViewBinding, then hands over to init.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the runtime subclass's simple name, so each screen logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * The content root, for snackbars.
     */
    public View snackBarRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before bind, because bind looks the views up inside it.
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        snackBarRootView = findViewById(android.R.id.content);
        // Runs last, so a subclass's init already sees its bound fields and snackBarRootView.
        init(savedInstanceState);
    }

    protected abstract void init(Bundle savedInstanceState);

    public abstract int getContentViewId();

    public BaseActivity getBaseActivity() {
        return this;
    }

    public void countShare(String uuid, String type, String url, String to) {
        NetClient.getInstance().countShare(uuid, type, url, to);
    }

    protected void pvuvCount(int type, String value) {
        NetClient.getInstance().pvuvCount(type, value);
    }

    protected void onUmengPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    protected void onUmengPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    protected void onUmengEvent(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }
}
