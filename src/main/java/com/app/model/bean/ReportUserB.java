/*
 * Write-only report of a user: setters fill uid, type, content and mobile, and no getters read
 * them back.
 */
package com.app.model.bean;

public class ReportUserB {

	private String uid;
	private String type;
	private String content;
	private String mobile;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
