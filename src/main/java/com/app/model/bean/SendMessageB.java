package com.app.model.bean;

public class SendMessageB {

	private String uid;
	private String content;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
