/*
 * Pairs a pay_url string with a Yf_InvateQuestionB results object; both are plain stored values
 * that stay null until set, with no link enforced between them.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Yf_InvateQuestionB;

public class Yf_InvateQuetionP extends BaseProtocol{

	private String pay_url;
	private Yf_InvateQuestionB results;
	
	
	public String getPay_url() {
		return pay_url;
	}
	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}
	public Yf_InvateQuestionB getResults() {
		return results;
	}
	public void setResults(Yf_InvateQuestionB results) {
		this.results = results;
	}
	
	
	
}
