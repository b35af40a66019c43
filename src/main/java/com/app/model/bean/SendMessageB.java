/*
 * Message to a user: uid and content can only be set, while file can also be read back.
 */
package com.app.model.bean;

public class SendMessageB {

	private String uid;
	private String content;
	private String file;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
