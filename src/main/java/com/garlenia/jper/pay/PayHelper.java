/*
 * Runs a payment. toPay stores one shared callback and asks NetClient to create an order for the
 * chosen PayType. The returned order then goes to the WeChat SDK as a PayReq, or Alipay's blocking
 * payV2 runs on an I/O thread. Only one callback is held at a time, so a second toPay replaces the
 * first caller's listener. onPayStart fires before the network call. Alipay outcomes arrive on the
 * main thread, while the WeChat branch sends its request and calls no callback itself.
 */
package com.garlenia.jper.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.garlenia.jper.base.App;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.model.Response.OrderResponse;
import com.garlenia.jper.network.NetClient;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PayHelper {

	private static PayHelper instance;
	private PayCallback mPayCallback;

	/**
	 * Lazily creates the single instance with double-checked locking.
	 */
	public static PayHelper getInstance() {
		if(instance == null) {
			synchronized (PayHelper.class) {
				if(instance == null) {
					instance = new PayHelper();
				}
			}
		}
		return instance;
	}

	public void toPay(Activity activity, PayType payType, PayCallback callback) {
		mPayCallback = callback;
		createOrder(activity, payType);
	}

	private void createOrder(final Activity activity, final PayType payType) {
		if(mPayCallback != null) {
			mPayCallback.onPayStart();
		}
		NetClient.getInstance()
				.createOrder(payType.getValue(), new ResponseListener(){
					@Override
					public void onFailure(String errorCode, String errorMsg) {
						mPayCallback.onPayFailure(-1, errorMsg);
					}

					@Override
					public void onSuccess(String responseCode, Object response) {
						// Only WXPAY and ALIPAY are dispatched; any other type gets no further
						// callback after onPayStart.
						OrderResponse orderResponse = (OrderResponse) response;
						if(payType == PayType.WXPAY) {
							wxPay(orderResponse);
						}else if(payType == PayType.ALIPAY) {
							alipay(activity, orderResponse.getOrderInfo());
						}
					}
				});
	}

	private void wxPay(OrderResponse response) {
		PayReq request = new PayReq();
		request.appId = response.getAppId();
		request.partnerId = response.getPartnerId();
		request.prepayId= response.getPrepayId();
		request.packageValue = response.getPackageValue();
		request.nonceStr= response.getNonceStr();
		request.timeStamp= response.getTimestamp();
		request.sign= response.getSign();
		App.getWeixinApi().sendReq(request);
	}

	private void alipay(final Activity activity, final String orderInfo) {
		// payV2 blocks until the payment screen finishes, so it runs on the io scheduler, and its
		// result map is observed on the main thread.
		Observable.create((ObservableOnSubscribe<Map<String, String>>) emitter -> {
			PayTask alipay = new PayTask(activity);
			Map<String, String> result = alipay.payV2(orderInfo,true);
			emitter.onNext(result);
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> {
					if(mPayCallback == null) return;
					String resultStatus = result.get("resultStatus");
					try {
						// A missing or non-numeric resultStatus makes valueOf throw, which is
						// reported as a failure carrying the exception message.
						int status = Integer.valueOf(resultStatus);
						// 9000 maps to success and 6001 to cancel; every other status becomes a
						// generic failure.
						if(status == 9000) {
							mPayCallback.onPaySuccess();
						}else if(status == 6001) {
							mPayCallback.onPayCancel();
						}else {
							mPayCallback.onPayFailure(-1, "支付失败");
						}
					}catch (Exception e) {
						mPayCallback.onPayFailure(-1, e.getMessage());
					}
				}, e -> {
					if(mPayCallback != null) {
						mPayCallback.onPayFailure(-1, e.getMessage());
					}
				});
	}

	public PayCallback getPayCallback() {
		return mPayCallback;
	}

	/**
	 * After this, Alipay results are dropped by the null check in the subscriber.
	 */
	public void removePayCallBack() {
		mPayCallback = null;
	}
}
