/*
 * Form with a uid and a status flag; an unset status reads false and an unset uid reads null.
 */
package com.app.model.form;

public class UIDForm extends Form {

	private String uid;
	private boolean status;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
