/*
 * Receives payment progress: start, success, cancel, or failure with an error code and message.
 */
package com.garlenia.jper.pay;

public interface PayCallback {

    /**
     * 支付开始
     */
    void onPayStart();
    /**
     * 支付宝支付成功回调
     */
    void onPaySuccess();

    /**
     * 支付取消回调
     */
    void onPayCancel();

    /**
     * 支付失败回调
     */
    void onPayFailure(int error_code, String message);
}
