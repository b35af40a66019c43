/*
 * Holds an answer's uid, a qid that can be replaced, and a result typed only as Object.
 */
package com.app.model.protocol.bean;

public class Yf_YuanFensB {

	private String answer_uid;
	private String qid;
	private Object result;

	public String getAnswer_uid() {
		return answer_uid;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public Object getResult() {
		return result;
	}
}
