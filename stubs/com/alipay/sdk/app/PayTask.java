package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's pay call. No payment service is reachable here: every payment answers
 * unpaid ("6001", cancelled by the user) unless a test set another answer.
 */
public class PayTask {
    private static Map<String, String> sResult = Collections.singletonMap("resultStatus", "6001");

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer the next payments give. */
    public static void setResultForTest(Map<String, String> result) {
        sResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return new HashMap<>(sResult);
    }
}
