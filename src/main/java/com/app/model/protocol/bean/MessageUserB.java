/*
 * Holds a chat partner's summary. Uid, nickname and avatar can be both read and written, while
 * age, height, marriage and province can only be set here, and content, created_at and unread can
 * only be read. Receiver fills uid, nickname and avatar from a tapped notification's extras before
 * it opens the chat.
 */
package com.app.model.protocol.bean;

public class MessageUserB {

	private String uid;
	private String nickname;
	private String avatar;
	private String age;
	private String height;
	private String marriage;
	private String province;
	private String content;
	private int created_at;
	private int unread;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getContent() {
		return content;
	}

	public int getCreated_at() {
		return created_at;
	}

	public int getUnread() {
		return unread;
	}
}
