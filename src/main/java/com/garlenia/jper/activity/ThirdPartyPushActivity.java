/*
 * Settings screen with one switch per bind type for linking an external account.
 * updateBindingState reads each row's checked state, avatar and nickname from KeyStoreUtils.
 * Turning a switch on opens BindingActivity for a result; turning it off sends a cancel_bind
 * request through NetClient, with this activity as the ResponseListener. mBindType remembers which
 * type is in flight across these asynchronous steps and is kept in the saved instance state. That
 * way the result handlers refresh the right row, even after the activity has been recreated.
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.JPerData;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.model.BindType;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.jper.utils.SnackBarUtils;
import com.garlenia.jper.view.GlideCircleTransform;
import com.kyleduo.switchbutton.SwitchButton;

public class ThirdPartyPushActivity extends BaseActivity implements ResponseListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Identifies the BindingActivity result in onActivityResult.
     */
    private static final int BIND_REQUEST_CODE = 100;

    TextView title;

    ImageView next;

    SwitchButton toutiaoSwitch;

    RelativeLayout toutiaoLayout;

    ImageView toutiaoAvatar;

    TextView toutiaoNickName;

    SwitchButton weiboSwitch;

    RelativeLayout weiboLayout;

    ImageView weiboAvatar;

    TextView weiboNickName;

    SwitchButton iqiyiSwitch;

    RelativeLayout iqiyiLayout;

    ImageView iqiyiAvatar;

    TextView iqiyiNickName;

    TextView bindTips;

    /**
     * Bind type of the switch last toggled, read when the binding result or the network reply
     * returns; only one pending operation is tracked at a time.
     */
    private BindType mBindType;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The title bar's forward icon has no use on this screen.
        next.setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.third_party_push));
        // Listeners are attached first, but the state is then applied with setCheckedNoEvent,
        // which does not fire onCheckedChanged, so opening the screen starts no bind or unbind.
        toutiaoSwitch.setOnCheckedChangeListener(this);
        weiboSwitch.setOnCheckedChangeListener(this);
        iqiyiSwitch.setOnCheckedChangeListener(this);
        updateBindingState(BindType.TOUTIAO);
        updateBindingState(BindType.WEIBO);
        updateBindingState(BindType.IQIYI);
    }

    /**
     * Syncs one row from stored values: a bound type checks its switch and shows a circular avatar
     * and nickname, while an unbound one unchecks it and hides the row. It then shows bindTips
     * only when none of the three types is bound.
     */
    private void updateBindingState(BindType bindType) {
        switch (bindType) {
            case TOUTIAO:
                if (KeyStoreUtils.getTouTiaoBinding()) {
                    toutiaoSwitch.setCheckedNoEvent(true);
                    // GlideCircleTransform crops the stored head image into a circle before it is
                    // set on the avatar view.
                    Glide.with(this).
                            load(KeyStoreUtils.getTouTiaoHeadImg()).transform(new BitmapTransformation[]{new GlideCircleTransform(ThirdPartyPushActivity.this)})
                            .into(toutiaoAvatar);
                    toutiaoNickName.setText(KeyStoreUtils.getTouTiaoNickName());
                    toutiaoLayout.setVisibility(View.VISIBLE);
                } else {
                    toutiaoSwitch.setCheckedNoEvent(false);
                    toutiaoLayout.setVisibility(View.GONE);
                }
                break;
            case WEIBO:
                if (KeyStoreUtils.getWeiBoBinding()) {
                    weiboSwitch.setCheckedNoEvent(true);
                    Glide.with(this).
                            load(KeyStoreUtils.getWeiBoHeadImg()).transform(new BitmapTransformation[]{new GlideCircleTransform(ThirdPartyPushActivity.this)})
                            .into(weiboAvatar);
                    weiboNickName.setText(KeyStoreUtils.getWeiBoNickName());
                    weiboLayout.setVisibility(View.VISIBLE);
                } else {
                    weiboSwitch.setCheckedNoEvent(false);
                    weiboLayout.setVisibility(View.GONE);
                }
                break;
            case IQIYI:
                if (KeyStoreUtils.getIQiYiBinding()) {
                    iqiyiSwitch.setCheckedNoEvent(true);
                    Glide.with(this).
                            load(KeyStoreUtils.getIQiYiHeadImg()).transform(new BitmapTransformation[]{new GlideCircleTransform(ThirdPartyPushActivity.this)})
                            .into(iqiyiAvatar);
                    iqiyiNickName.setText(KeyStoreUtils.getIQiYiNickName());
                    iqiyiLayout.setVisibility(View.VISIBLE);
                } else {
                    iqiyiSwitch.setCheckedNoEvent(false);
                    iqiyiLayout.setVisibility(View.GONE);
                }
                break;
        }

        // Checks all three stored flags, not just bindType, so the tip reflects the whole screen.
        if (KeyStoreUtils.getTouTiaoBinding() ||
                KeyStoreUtils.getWeiBoBinding() ||
                KeyStoreUtils.getIQiYiBinding()) {
            bindTips.setVisibility(View.GONE);
        } else {
            bindTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The type travels to BindingActivity as a Parcelable extra under binding_type; the outcome is
     * later read from KeyStoreUtils, not from the result Intent.
     */
    private void startBindingActivity(BindType type) {
        mBindType = type;
        Intent intent = new Intent(ThirdPartyPushActivity.this, BindingActivity.class);
        intent.putExtra("binding_type", (Parcelable) type);
        startActivityForResult(intent, BIND_REQUEST_CODE);
    }

    private void showMessage(String str) {
        SnackBarUtils.showShortSnackbar(this, snackBarRootView, str);
    }

    private void cancelBind(BindType bindType) {
        mBindType = bindType;
        // The action string "cancel_bind" is passed back to onSuccess and onFailure, which use it
        // to recognise this request.
        NetClient.getInstance().cancelBind(JPerData.getBindTypeName(mBindType), "cancel_bind", this);
    }

    /**
     * Back returns RESULT_OK, the same result as onBackPressed, so the caller sees one outcome
     * either way.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Log.d(TAG, "switch is clicked");
        // The switch id picks mBindType; an unrecognised id leaves the previous value in place.
        switch (compoundButton.getId()) {
            case R.id.toutiao_switch:
                mBindType = BindType.TOUTIAO;
                break;
            case R.id.weibo_switch:
                mBindType = BindType.WEIBO;
                break;
            case R.id.iqiyi_switch:
                mBindType = BindType.IQIYI;
                break;
        }

        if (isChecked) {
            // 去绑定账号
            startBindingActivity(mBindType);
        } else {
            // 去解除绑定
            cancelBind(mBindType);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_third_party_push;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because the activity can be recreated while BindingActivity is on top; without it,
        // mBindType would be null when the result arrives.
        outState.putSerializable("bind_type", mBindType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBindType = (BindType) savedInstanceState.getSerializable("bind_type");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as backing out of BindingActivity, shows the canceled message
        // and redraws the row, so the switch returns to whatever KeyStoreUtils holds.
        if (resultCode != RESULT_OK) {
            showMessage(getString(R.string.bind_account_canceled));
            updateBindingState(mBindType);
            return;
        }
        switch (requestCode) {
            case BIND_REQUEST_CODE:
                // 通过KeyStoreUtils存储的信息来判断绑定状态
                if (KeyStoreUtils.checkBinding(mBindType)) {
                    showMessage(getString(R.string.bind_account_success));
                } else {
                    showMessage(getString(R.string.bind_account_failed));
                }
                // Redrawing from storage either keeps the switch on with avatar and name, or turns
                // it back off after a failed bind.
                updateBindingState(mBindType);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFailure(String action, String msg) {
        // A failed unbind leaves storage untouched, so showing the server's message and redrawing
        // turns the switch back on.
        if (action.contentEquals("cancel_bind")) {
            showMessage(msg);
            updateBindingState(mBindType);
        }
    }

    @Override
    public void onSuccess(String action, Object result) {
        // Stored nickname, head image and flag are cleared only after the server confirms;
        // updateBindingState then hides the row, and bindTips appears if no type is still bound.
        if (action.contentEquals("cancel_bind")) {
            showMessage(getString(R.string.unbind_account_success));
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
                case IQIYI:
                    KeyStoreUtils.saveIQiYiNickName("");
                    KeyStoreUtils.saveIQiYiHeadImg("");
                    KeyStoreUtils.saveIQiYiBinding(false);
                    break;
                default:
                    break;
            }
            updateBindingState(mBindType);
        }
    }
}
