/*
 * Does not extend BaseResponse because it is only the data payload, so the code and msg envelope
 * is read from the enclosing reply. Which fields a caller reads depends on the PayType used for
 * the order.
 */
package com.garlenia.jper.model.Response;

import com.google.gson.annotations.SerializedName;

/**
 * data of order/pay_watermark: WeChat pay request fields (WXPAY) or the signed Alipay order
 * string order_info (ALIPAY).
 */
public class OrderResponse {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so Gson's SerializedName maps the JSON key onto packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String order_info;

    /**
     * The getters use camel-case names while the fields keep the lower-case JSON keys, which Gson
     * matches directly.
     */
    public String getAppId() {
        return appid;
    }

    public String getPartnerId() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderInfo() {
        return order_info;
    }
}
