/*
 * Shows the about screen: init removes the next icon, sets the title and a fixed version label,
 * and one click handler either closes the screen or opens ContactJPerActivity with a WebPageInfo
 * holding a page title and address.
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.model.WebPageInfo;

import butterknife.BindView;
import butterknife.OnClick;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The about screen has no forward action, so the next icon in the title bar is removed.
        next.setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.system_info));
        version.setText("V1.3.4");
    }

    /**
     * The contact case puts the WebPageInfo under "web_page_info", so ContactJPerActivity must
     * read that same key.
     */
    @OnClick({R.id.back, R.id.contact_jper})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.contact_jper:
                Intent intent = new Intent(this, ContactJPerActivity.class);
                WebPageInfo webPageInfo = new WebPageInfo();
                webPageInfo.setTitle(getString(R.string.contact_jper));
                webPageInfo.setUrl("http://cdn.shortvideo.example/h5/connect.html");
                intent.putExtra("web_page_info", webPageInfo);
                startActivity(intent);
                break;
            default:
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }
}
