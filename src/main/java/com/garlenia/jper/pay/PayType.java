package com.garlenia.jper.pay;

/**
 * Payment channel; getValue() is the pay_type sent with order/pay_watermark.
 */
public enum PayType {
    WXPAY("wxpay"),
    ALIPAY("alipay");

    private String value;

    PayType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
