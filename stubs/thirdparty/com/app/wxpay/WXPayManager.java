package com.app.wxpay;

import com.app.controller.impl.ApiClient;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.BaseActivity;

import java.util.Collections;

/**
 * Stand-in for the app's WeChat Pay SDK wrapper: no payment can be made here, so pay answers unpaid.
 * Only a test's own setPaid(true) makes it answer paid; it then sends the server the payment
 * provider's notice that the order is paid (pay/notify).
 */
public class WXPayManager {

	private static final WXPayManager INSTANCE = new WXPayManager();
	private boolean paid;

	public static WXPayManager getInstance() {
		return INSTANCE;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public boolean pay(BaseActivity activity, String payType, String orderId) {
		if (paid) {
			ApiClient.post("pay/notify", Collections.singletonMap("order_id", orderId), GeneralResultP.class, obj -> {
			});
		}
		return paid;
	}
}
