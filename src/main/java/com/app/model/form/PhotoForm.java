/*
 * Holds an int index with a nickname and a uid, each set and read back unchanged; an unset index
 * reads 0.
 */
package com.app.model.form;

public class PhotoForm extends Form {

	private int currIndex;
	private String nickName;
	private String uid;

	public void setCurrIndex(int currIndex) {
		this.currIndex = currIndex;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getCurrIndex() {
		return currIndex;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUid() {
		return uid;
	}
}
