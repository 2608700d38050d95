/*
 * Relays WeChat payment results to the callback registered on PayHelper. Intents arriving at
 * creation or through onNewIntent go to the app-wide WeChat API, which reports back through
 * onResp. Pay responses are mapped to success, failure or cancel, and the activity then finishes.
 */
package com.garlenia.jper.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garlenia.jper.base.App;
import com.garlenia.jper.pay.PayCallback;
import com.garlenia.jper.pay.PayHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getWeixinApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the newest payment result
        // rather than the launch intent.
        setIntent(intent);
        App.getWeixinApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Non-pay responses skip the callback but still reach finish below.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayCallback callback = PayHelper.getInstance().getPayCallback();
            if (callback != null) {
                // Codes other than 0, -1 and -2 reach no callback, and without a registered
                // callback the result is dropped.
                switch (baseResp.errCode) {
                    case 0:// 支付成功
                        callback.onPaySuccess();
                        break;
                    case -1:// 普通错误类型
                        callback.onPayFailure(-1, "支付失败");
                        break;
                    case -2:// 用户取消
                        callback.onPayCancel();
                        break;
                }
            }
        }
        finish();
    }
}
