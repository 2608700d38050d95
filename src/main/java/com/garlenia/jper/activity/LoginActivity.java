/*
 * Runs the login screen: loops a background video, offers Weibo and Weixin sign-in, and once the
 * server accepts the login stores the user and token and leaves according to the to_page extra.
 * Weibo authorization goes through the UMShare SDK and lands in mUMAuthListener, which posts the
 * tokens to NetClient. Weixin authorization is sent through the app's Weixin API; its result comes
 * back through onWXAuthFinished, which reads the stored code and calls NetClient. NetClient
 * answers through onSuccess and onFailure, keyed by the command string "login". A loading overlay
 * is shown while authorizing and hidden when authorization or login ends and on each resume.
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.garlenia.jper.R;
import com.garlenia.jper.base.App;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.ILoginListener;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.Response.UserResponse;
import com.garlenia.jper.model.WebPageInfo;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.AnimationsContainer;
import com.garlenia.jper.utils.CustomToast;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity implements ResponseListener, ILoginListener {

    /**
     * Assigned by LoginActivity_ViewBinding.
     */
    VideoView videoView;
    RelativeLayout loadingLayout;
    ImageView loading;
    TextView userAgreement;
    /**
     * Set to "weibo" or "weixin" when a login button is tapped, even if the Weixin app turns out
     * to be missing.
     */
    private String source = "";

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            mediaPlayer.start();
        }
    };
    /**
     * Starting again on completion makes the background video loop; the prepared listener starts
     * it the first time.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.start();
        }
    };

    /**
     * Returning true marks the error as handled, so VideoView neither shows its own error dialog
     * nor calls the completion listener, which would otherwise restart playback.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
            Log.e(TAG, "Video Playback Error!");
            return true;
        }
    };

    /**
     * Running frame animation of the loading overlay; null when none is active, which
     * stopLoadingAnimation relies on.
     */
    private AnimationsContainer.FramesSequenceAnimation mAnimation;

    private UMAuthListener mUMAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            startLoadingAnimation();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action,
                               Map<String, String> data) {
            stopLoadingAnimation();
            // For Weibo the result map must carry a non-empty accessToken; the uid, tokens and
            // expiration are passed on as strings under camelCase keys.
            if (platform == SHARE_MEDIA.SINA) {
                if (!TextUtils.isEmpty(data.get("accessToken"))) {
                    KeyStoreUtils.saveKeyLoginType("weibo");
                    NetClient.getInstance().login("weibo", "",
                            data.get("uid"),
                            data.get("accessToken"),
                            data.get("refreshToken"),
                            data.get("expiration"), "login", LoginActivity.this);
                } else {
                    CustomToast.showToast(getString(R.string.authorization_failed_try_later));
                    stopLoadingAnimation();
                }
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                // A Weixin result uses snake_case keys and unionid instead of uid, and goes to
                // wxLogin rather than login; both report back here under the "login" command.
                NetClient.getInstance().wxLogin("weixin", data.get("unionid"),
                        data.get("access_token"),
                        data.get("refresh_token"),
                        data.get("expires_in"), "login", LoginActivity.this);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            CustomToast.showToast(getString(R.string.authorization_failed_try_later));
            stopLoadingAnimation();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            CustomToast.showToast(getString(R.string.authorization_canceled));
            stopLoadingAnimation();
        }
    };
    /**
     * Destination after a successful login, from the to_page extra: 1 returns RESULT_OK to the
     * caller, 2 opens HomeActivity on the personal page, and 0, the default, stays here.
     */
    private int mToPage;

    @Override
    protected void init(Bundle mSavedInstanceState) {
        // background video bundled as a raw resource
        Uri video = Uri.parse("android.resource://com.garlenia.jper/2131558404");
        videoView.setVideoURI(video);
        videoView.setOnPreparedListener(mOnPreparedListener);
        videoView.setOnCompletionListener(mOnCompletionListener);
        videoView.setOnErrorListener(mOnErrorListener);
        mToPage = getIntent().getIntExtra("to_page",0);
        // Registers this activity so a finished Weixin authorization is delivered to
        // onWXAuthFinished.
        JPerHelper.getInstance().setLoginListener(this);
    }

    private void startLoadingAnimation() {
        loadingLayout.setVisibility(View.VISIBLE);
        // A new frame animation is built from the loading_animation frames on every start.
        mAnimation = AnimationsContainer.getInstance(R.array.loading_animation, 15).createProgressDialogAnim(loading);
        mAnimation.start();
    }

    private void stopLoadingAnimation() {
        loadingLayout.setVisibility(View.GONE);
        // The null check lets this run when no animation was started, as happens from onResume
        // when the screen first appears.
        if (mAnimation != null) {
            mAnimation.stop();
            mAnimation = null;
        }
    }

    private void loginWeixin() {
        // The authorization code is read from storage rather than passed in; an empty code sends
        // no request.
        String code = KeyStoreUtils.getKeyWeixinCode();
        if(!TextUtils.isEmpty(code)) {
            // Code-based login sends empty strings in place of uid, tokens and expiration.
            NetClient.getInstance().login("weixin", code, "", "", "", "", "login", this);
        }
    }

    protected void onLoginClick(View v) {
        switch (v.getId()) {
            case R.id.login_weibo:
                // Weibo authorization opens through the UMShare SDK; mUMAuthListener shows the
                // overlay itself in onStart and receives the result.
                UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.SINA, mUMAuthListener);
                source = "weibo";
                break;
            case R.id.login_weixin:
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                // The request goes out only when Weixin is installed; otherwise a toast asks the
                // user to install it and no overlay is shown.
                if(App.getWeixinApi().isWXAppInstalled()) {
                    App.getWeixinApi().sendReq(req);
                    startLoadingAnimation();
                } else {
                    CustomToast.showToast("您没有安装最新版本的微信，请先下载并安装");
                }
                source = "weixin";
                break;
        }
    }

    protected void onClick(View v) {
        if(v.getId() == R.id.user_agreement) {
            // Opens the user agreement in WebPageActivity, passing its title and address in a
            // WebPageInfo under the web_page_info extra.
            Intent intent = new Intent(this, WebPageActivity.class);
            WebPageInfo info = new WebPageInfo();
            info.setTitle(getString(R.string.user_agreement));
            info.setUrl("http://cdn.example/h5/useragreement.html");
            intent.putExtra("web_page_info", info);
            startActivity(intent);
        }
    }

    /**
     * Every return to this screen hides the loading overlay and stops its animation, including the
     * return from an external authorization app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stopLoadingAnimation();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen without setting a result, so a caller that started it with
        // to_page 1 gets the default canceled result.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the base teardown, and the UMShare instance is released after
        // it.
        videoView.stopPlayback();
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the UMShare SDK complete a Weibo authorization that returned
        // as an activity result and call mUMAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWXAuthFinished() {
        loginWeixin();
    }

    @Override
    public void onFailure(String command, String msg) {
        // Only login failures show the server message, but the overlay is hidden for any failed
        // command.
        if(command.equals("login")) {
            CustomToast.showToast(msg);
        }
        stopLoadingAnimation();
    }

    @Override
    public void onSuccess(String command, Object object) {
        if(command.equals("login")) {
            UserResponse response = (UserResponse) object;
            UserManager.getInstance().saveUser(response);
            KeyStoreUtils.saveKeyToken(response.getToken());
            stopLoadingAnimation();

            // Example: opened with to_page 2, a successful login starts HomeActivity with
            // to_personal_page true and finishes this screen; with to_page 0 neither branch runs,
            // so the user is stored but the screen stays open.
            if(mToPage == 1) {
                setResult(RESULT_OK);
                finish();
            }
            if(mToPage == 2) {
                Intent intent = new Intent(LoginActivity.this,HomeActivity.class);
                intent.putExtra("to_personal_page", true);
                startActivity(intent);
                finish();
            }

        }
    }
}
