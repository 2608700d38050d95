/*
 * Receives WeChat SDK results for sharing and login. The activity passes its launching intent to
 * the app-wide WeChat API, which answers through onResp. A successful login stores the login type
 * and auth code through KeyStoreUtils, then notifies JPerHelper. Other share and auth outcomes
 * show toasts.
 */
package com.garlenia.jper.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.garlenia.jper.R;
import com.garlenia.jper.base.App;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.utils.CustomToast;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String TAG = WXEntryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this activity as the handler for the intent's result; this runs before
        // super.onCreate.
        App.getWeixinApi().handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // Only OK, user cancel and auth denied are handled; any other code shows nothing and goes
        // straight to finish.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendMessageToWX.Resp) {
                    CustomToast.showToast(getString(R.string.share_successful));
                } else if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    // Login type and code are saved before wxAuthFinished is called, so both are
                    // already stored when JPerHelper is notified.
                    KeyStoreUtils.saveKeyLoginType("weixin");
                    KeyStoreUtils.saveKeyWeixinCode(code);
                    JPerHelper.getInstance().wxAuthFinished();
                    Log.d(TAG, "login, weixin auth success");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp instanceof SendMessageToWX.Resp) {
                    CustomToast.showToast(getString(R.string.share_canceled));
                } else if (resp instanceof SendAuth.Resp) {
                    CustomToast.showToast(getString(R.string.authorization_canceled));
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (resp instanceof SendMessageToWX.Resp) {
                    CustomToast.showToast(getString(R.string.share_failed));
                } else if (resp instanceof SendAuth.Resp) {
                    CustomToast.showToast(getString(R.string.authorization_failed_try_later));
                }
                break;
            default:
                break;
        }
        // Every path through onResp ends here, so the activity closes after each response whatever
        // its type or error code.
        finish();
    }
}
