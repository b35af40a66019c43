/*
 * Reply with an unread_count and a list of NotifiesItemB, both read-only.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.NotifiesItemB;

import java.util.List;

public class PushP extends BaseProtocol {

	private int unread_count;
	private List<NotifiesItemB> notifies;

	public int getUnread_count() {
		return unread_count;
	}

	public List<NotifiesItemB> getNotifies() {
		return notifies;
	}
}
