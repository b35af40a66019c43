package com.app.alipay;

import com.app.controller.impl.ApiClient;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.BaseActivity;

import java.util.Collections;

/**
 * Stand-in for the app's Alipay SDK wrapper: no payment can be made here, so pay answers unpaid.
 * Only a test's own setPaid(true) makes it answer paid; it then sends the server the payment
 * provider's notice that the order is paid (pay/notify).
 */
public class AlipayManager {

	private static final AlipayManager INSTANCE = new AlipayManager();
	private boolean paid;

	public static AlipayManager getInstance() {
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
