/*
 * Order reply: an order_id string, a pay_type string and a NotifiesItemB under payfaild, all
 * read-only.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.NotifiesItemB;

public class ProductOrdersP extends BaseProtocol {

	private String order_id;
	private String pay_type;
	private NotifiesItemB payfaild;

	public String getOrder_id() {
		return order_id;
	}

	public String getPay_type() {
		return pay_type;
	}

	public NotifiesItemB getPayfaild() {
		return payfaild;
	}
}
