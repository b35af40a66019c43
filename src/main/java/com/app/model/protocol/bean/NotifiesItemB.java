/*
 * Holds one notification as MsgReceiver decodes it from JSON. Its int type is compared with
 * NotifyType values, the sender and text fields are read through getters, and expire_at can only
 * be set.
 */
package com.app.model.protocol.bean;

public class NotifiesItemB {

	private int type;
	private String uid;
	private String nickname;
	private String avatar;
	private String title;
	private String desc;
	private String ok;
	private String cancel;
	private String url;
	private int expire_at;

	public int getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getOk() {
		return ok;
	}

	public String getCancel() {
		return cancel;
	}

	public String getUrl() {
		return url;
	}

	public void setExpire_at(int expire_at) {
		this.expire_at = expire_at;
	}

	/**
	 * Each constant carries the int that type and Receiver's "type" extra hold; Receiver opens the
	 * chat only for 4 (NotifyNewSender) and 5 (NotifyPayResult).
	 */
	public enum NotifyType {
		NotifyUnReadMsgCount(1), NotifyGuest(2), NotifyFollowers(3), NotifyNewSender(4), NotifyPayResult(5), NotifyLoveShow(6);

		private final int value;

		NotifyType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
